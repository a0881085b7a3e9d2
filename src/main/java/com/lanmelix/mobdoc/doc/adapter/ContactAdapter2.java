/*
 * Adapts a list of Contact records to search-list rows that show an avatar, a name, a mobile
 * number and an action button whose text, color, background and arrow follow the contact's status.
 * SearchListAdapter drives the flow: it calls addIfMatching while filtering, and createHolder then
 * bindView for each row; this class casts and forwards those calls to addIfMatch, buildViewHolder
 * and bindContact. When the search query is all digits, the matching part of the mobile number is
 * colored. Taps on the action button reach the OnActionClickListener given to the constructor,
 * with the row's Contact read back from the button's tag.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.ContactItem;

import java.util.List;

/**
 * 用于显示联系人的适配器。
 */
public class ContactAdapter2 extends SearchListAdapter implements View.OnClickListener {
    /**
     * Receives the Contact whose action button was tapped; the adapter calls it only with a
     * non-null contact.
     */
    public interface OnActionClickListener {
        void onActionClick(Contact contact);
    }

    /**
     * Shared by every row: the default avatar appears while an image loads and when the URI is
     * empty, and RGB_565 decoding uses two bytes per pixel instead of the four of ARGB_8888.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_avatar)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(false)
            .showImageOnLoading(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * A single span in the main color, reused to mark the matched digits in each row's number.
     */
    private ForegroundColorSpan highlightSpan;
    private Drawable arrowIcon;
    private OnActionClickListener actionListener;

    public ContactAdapter2(Context context, ListView listView, List<Contact> items,
                           OnActionClickListener listener) {
        super(context, listView, items);

        this.highlightSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.main_color)
        );
        this.arrowIcon = ContextCompat.getDrawable(context, R.drawable.forward_icon);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for a
        // drawable with empty bounds, so the bounds are set once here.
        this.arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(), arrowIcon.getMinimumHeight());
        this.actionListener = listener;
    }

    /**
     * Filtering hook from the base class; the cast assumes every item in this adapter is a
     * Contact.
     */
    @Override
    protected void addIfMatching(List filteredItems, ContactItem item, String query) {
        addIfMatch(filteredItems, (Contact) item, query);
    }

    @Override
    public void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        bindContact((SearchHolder) holder, itemType, convertView, parent, (Contact) item);
    }

    @Override
    public SearchHolder createHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    /**
     * Runs once per inflated row, so the click listener and fixed styling are attached here rather
     * than on every bind.
     */
    @Override
    public SearchHolder buildViewHolder(View convertView) {
        final SearchHolder holder = super.buildViewHolder(convertView);

        // The adapter itself handles clicks; onClick finds the row's contact through the tag that
        // bindContact sets.
        holder.rightView.setOnClickListener(this);
        holder.rightView.setMinEms(6);
        holder.rightView.setGravity(Gravity.CENTER);
        holder.rightView.setCompoundDrawables(null, null, arrowIcon, null);
        holder.rightView.setCompoundDrawablePadding(
                AppManager.initImageLoader().dpToPx(5));

        return holder;
    }

    public void bindContact(SearchHolder holder, int itemType, View convertView, ViewGroup parent, Contact contact) {
        // A null head icon path becomes an empty string, which the options above turn into the
        // default avatar.
        ImageLoader.getInstance().displayImage(contact.getHeadIconPath() == null ? "" : contact.getHeadIconPath(),
                holder.avatar, imageOptions);

        holder.nameView.setText(contact.getName() == null ? "" : contact.getName());

        // Rows are recycled, so every button property below is set for each state to clear
        // whatever an earlier contact left behind.
        int actionState = getActionState(contact);

        holder.rightView.setTag(contact);
        // Status 3 shows common_has_add, 1 shows invite_to_register, 2 shows common_add, and any
        // other value shows common_place_holder.
        holder.rightView.setText(getContext().getString(actionState == 3 ? R.string.common_has_add
                : actionState == 1 ? R.string.invite_to_register
                : actionState == 2 ? R.string.common_add
                : R.string.common_place_holder));

        // Only status 2 gets the main color; all others use the common text color.
        holder.rightView.setTextColor(ContextCompat.getColor(getContext(),
                actionState == 2 ? R.color.main_color : R.color.common_text_color)
        );

        // Statuses 2 and 3 get a pressable background and no arrow; every other status gets a
        // transparent background and the arrow.
        holder.rightView.setBackgroundResource((actionState == 2 || actionState == 3) ?
                R.drawable.voice_selector : R.drawable.transparent);
        holder.rightView.setCompoundDrawables(null, null,
                (actionState == 2 || actionState == 3) ? null : arrowIcon, null
        );

        // 高亮电话号码.
        String query = searchCache.getQuery();
        // Only an all-digit query can match a number; an empty query fails the pattern, so the
        // number is shown plain.
        if (query.matches("\\d+")) {
            String phoneNumber = contact.getMobile() == null ? "" : contact.getMobile();
            SpannableString ss = new SpannableString(phoneNumber);

            // Only the first occurrence is highlighted: for number "98765" and query "76", indexOf
            // gives 2 and the span covers positions 2 to 4.
            int queryIndex = phoneNumber.indexOf(query);
            if (queryIndex > -1) {
                ss.setSpan(highlightSpan, queryIndex, queryIndex + query.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.contentView.setText(ss);
        } else {
            holder.contentView.setText(contact.getMobile() == null ? "" : contact.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button's id is handled; other views sharing this listener are ignored.
        switch (v.getId()) {
            case R.id.common_right_id:
                Contact contact = (Contact) v.getTag();
                if (contact != null) {
                    if (null != actionListener) {
                        actionListener.onActionClick(contact);
                    }
                }

                break;
        }
    }

    /**
     * 根据关键字过滤联系人。
     *
     * @param contactList 自定义联系人列表。
     * @param contact     需要过滤的联系人。
     * @param key         关键字。
     */
    protected void addIfMatch(List<Contact> contactList, Contact contact, String key) {
        // A contact is kept when the key appears, case-sensitively, in its name or mobile number;
        // null fields never match, while an empty key matches any contact with a non-null name or
        // mobile.
        if ((contact.getName() != null && contact.getName().contains(key))
                || (contact.getMobile() != null && contact.getMobile().contains(key))) {
            contactList.add(contact);
        }
    }

    /**
     * 获取联系人的状态。
     *
     * @param contact 联系人的信息。
     * @return 联系人的状态。
     */
    protected int getActionState(Contact contact) {
        // The raw status value drives the button in bindContact; subclasses can override this to
        // map contacts to other states.
        return contact.getStatus();
    }
}
