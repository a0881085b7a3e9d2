/*
 * Shows contacts in a ListView with avatar, name, phone, a status action and a letter header, and
 * implements SectionIndexer over the sections A to Z plus #. addItems and replaceItems sort the
 * contacts with ContactUtils and then rebuild letterIndex, which maps each letter to the first
 * position holding it, so getPositionForSection can jump to a section. Row binding relies on that
 * order, because a letter header is shown only where the letter changes from the previous row.
 * Rows with status 2 get a click handler that passes the contact to the InviteListener, and
 * updateItem changes a contact's status and redraws.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.util.ContactUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactAdapter5 extends BaseListAdapter<Contact, ContactAdapter5.ContactHolder>
        implements View.OnClickListener, SectionIndexer {

    /**
     * Maps each letter to its first adapter position; rebuilt from scratch by buildIndex in
     * addItems and replaceItems.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

    private DisplayImageOptions displayOptions;
    private Drawable arrowIcon;
    private InviteListener listener;

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.contact_item_layout, null);
    }

    @Override
    protected ContactHolder createHolder(View convertView) {
        return createViewHolder(convertView);
    }

    public ContactAdapter5(ListView listView) {
        super(listView.getContext(), null);

        // Avatars use default_avatar both while loading and when the URI is empty, are cached in
        // memory and on disk, and are decoded as RGB_565 with power-of-two sampling.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .showImageOnLoading(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        this.arrowIcon = ContextCompat.getDrawable(listView.getContext(), R.drawable.forward_icon);
        // setCompoundDrawables needs bounds already set on the drawable, so the arrow is sized
        // once here and then shared by every row.
        arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(), arrowIcon.getMinimumHeight());
        // The adapter attaches itself only after the options and the icon exist, so any later
        // getView finds them ready.
        listView.setAdapter(this);
    }

    protected ContactHolder createViewHolder(View convertView) {
        ContactHolder holder = new ContactHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_id);
        holder.name = (TextView) convertView.findViewById(R.id.name_id);
        holder.phone = (TextView) convertView.findViewById(R.id.phone_id);
        holder.status = (TextView) convertView.findViewById(R.id.status_id);
        holder.letter = (TextView) convertView.findViewById(R.id.letter_id);
        return holder;
    }

    @Override
    protected void bindView(ContactHolder holder, int position, View convertView, ViewGroup parent, Contact item) {
        bindItem(holder, position, convertView, parent, item);
    }

    protected void bindItem(ContactHolder holder, int position, View convertView, ViewGroup parent, Contact item) {
        ImageLoader.getInstance().displayImage(item.getHeadIconPath(), holder.avatar, displayOptions);
        holder.name.setText(item.getName());
        holder.phone.setText(item.getMobile());
        // Cleared first because rows are recycled: a view bound earlier with status 2 would
        // otherwise keep the old contact in its tag, and onClick ignores a null tag.
        holder.status.setTag(null);
        // Status 1 and any unknown value share the invite look with the arrow. Status 2 shows the
        // add button and is the only case that gets a click handler. Status 3 shows the
        // already-added label with no action.
        switch (getStatus(item)) {
            case 1:
                holder.status.setText(R.string.invite_to_sign_up);
                holder.status.setBackgroundResource(0);
                holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
                holder.status.setCompoundDrawables(null, null, arrowIcon, null);
                break;
            case 2:
                holder.status.setText(R.string.common_add);
                holder.status.setBackgroundResource(R.drawable.voice_selector);
                holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                holder.status.setCompoundDrawables(null, null, null, null);
                holder.status.setTag(item);
                holder.status.setOnClickListener(this);
                break;
            case 3:
                holder.status.setText(R.string.common_has_add);
                holder.status.setBackgroundResource(R.drawable.voice_selector);
                holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray_text_color));
                holder.status.setCompoundDrawables(null, null, null, null);
                break;
            default:
                holder.status.setText(R.string.invite_to_sign_up);
                holder.status.setBackgroundResource(0);
                holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
                holder.status.setCompoundDrawables(null, null, arrowIcon, null);
                break;
        }
        String letter = item.getLetter();
        // Headers assume sorted input: letters A, A, B at positions 0, 1 and 2 show headers at 0
        // and 2 only. Position 0 always shows one.
        if (position == 0) {
            holder.letter.setText(letter);
            holder.letter.setVisibility(View.VISIBLE);
        } else if (getItem(position - 1).getLetter().equals(letter)) {
            holder.letter.setVisibility(View.GONE);
        } else {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        }
    }

    @Override
    public Object[] getSections() {
        // One single-character section for each character of the alphabet string, 27 in total,
        // with # last.
        String[] sections = new String["ABCDEFGHIJKLMNOPQRSTUVWXYZ#".length()];
        for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".length(); i++) {
            sections[i] = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be 0 to 26 or charAt throws. A letter with no contacts gives -1; index
        // 1, for example, looks up "B".
        String s = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(sectionIndex)).toUpperCase();
        return letterIndex.containsKey(s) ? letterIndex.get(s) : -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only rows bound with status 2 carry a contact tag; other recycled rows have a null tag
        // and are ignored.
        Contact contact = (Contact) v.getTag();
        if (contact != null) {
            //只处理显示还不是自己朋友的人
            if (contact.getStatus() == 2) {
                if (listener != null) {
                    listener.onInvite(contact);
                }
            }
        }
    }

    @Override
    public void addItems(List<Contact> items) {
        // The new contacts are merged into the adapter's own list, which is then sorted and
        // re-indexed as a whole, so the index positions match what getView draws.
        List<Contact> oldItems = getItems();
        oldItems.addAll(items);
        //排序
        ContactUtils.sortContacts(oldItems);
        buildIndex(oldItems);
        notifyDataSetChanged();
    }

    @Override
    public void replaceItems(List<Contact> items) {
        //排序
        ContactUtils.sortContacts(items);
        // The index is built from items before super.replaceItems copies them into the adapter
        // list in the same order, so the positions stay valid.
        buildIndex(items);
        super.replaceItems(items);
    }

    /**
     * Hook for the status that drives the row's look; onClick reads contact.getStatus() directly
     * instead.
     */
    protected int getStatus(Contact contact) {
        return contact.getStatus();
    }

    public void updateItem(Contact contact, int status) {
        //更新某一项
        int position = getItems().indexOf(contact);
        if (position != -1) {
            contact = getItems().get(position);
            contact.setStatus(status);
            getItems().set(position, contact);
            notifyDataSetChanged();
        }
    }

    public void setInviteListener(InviteListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps only the first position for each letter: letters A, A, B, C give A→0, B→2, C→3.
     */
    private void buildIndex(List<Contact> items) {
        letterIndex.clear();
        for (int i = 0; i < items.size(); i++) {
            Contact item = items.get(i);
            if (!letterIndex.containsKey(item.getLetter())) {
                letterIndex.put(item.getLetter(), i);
            }
        }
    }

    static class ContactHolder {
        ImageView avatar;
        TextView name;
        TextView phone;
        TextView status;
        TextView letter;
    }

    public interface InviteListener {
        void onInvite(Contact contact);
    }
}
