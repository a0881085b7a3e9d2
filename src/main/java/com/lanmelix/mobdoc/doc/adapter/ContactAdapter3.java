/*
 * Shows contacts sorted and grouped by sort letter, each with an add label, plus an A to Z and #
 * side index. The constructor's contacts are not displayed; they only fill a phone lookup.
 * Contacts later passed to addItems whose phone is found there get status 3 and that contact's
 * avatar. addItems then sorts, records each letter's first position for getPositionForSection and
 * redraws. Tapping the label of a row not at status 3 passes its contact to ContactClickListener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.util.ContactUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter3 extends BaseListAdapter implements View.OnClickListener, SectionIndexer{

    /**
     * getSections returns each character as a one-letter string, and getPositionForSection maps an
     * index back to its character, so index 26 is "#".
     */
    private static final String SIDEBAR_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private ContactClickListener listener ;
    /**
     * The default avatar shows while loading and for an empty URI; RGB_565 uses 2 bytes per pixel
     * instead of 4, and results are cached in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_avatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(false).showImageOnLoading(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * First list position of each sort letter, rebuilt after every addItems; letters with no
     * contacts have no key.
     */
    private Map<String, Integer> sectionPositions = new HashMap<>() ;
    /**
     * Filled once in the constructor; a duplicate phone keeps the last contact.
     */
    private Map<String, Contact> contactsByPhone = new HashMap<>() ;

    @Override
    protected void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, Object item) {
        bindView((ViewHolder) viewHolder, position, contentView, parent, (Contact) item);
    }

    @Override
    protected Object createHolder(View contentView) {
        return buildViewHolder(contentView);
    }

    public ContactAdapter3 (Context context, List<Contact> contacts) {
        super(context, null);
        if(contacts!=null && ! contacts.isEmpty()) {
            for (Contact contact : contacts)
                contactsByPhone.put(contact.getPhone(), contact);
        }
    }


    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.contact_item_layout, null);
    }

    protected ViewHolder buildViewHolder(View contentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (ImageView)contentView.findViewById(R.id.avatar_id);
        viewHolder.name = (TextView) contentView.findViewById(R.id.name_id) ;
        viewHolder.phone = (TextView) contentView.findViewById(R.id.phone_id) ;
        viewHolder.status = (TextView) contentView.findViewById(R.id.status_id);
        viewHolder.letter = (TextView)contentView.findViewById(R.id.letter_id);
        return viewHolder;
    }

    protected void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, Contact contact) {

        ImageLoader.getInstance().displayImage(contact.getAvatar(), viewHolder.avatar, avatarOptions);
        viewHolder.name.setText(contact.getName());
        viewHolder.phone.setText(contact.getPhone());
        // Status 3 gets a plain gray label. The contact is still tagged, and onClick re-checks the
        // status, since a recycled view may keep the listener set in the other branch.
        if(contact.getStatus()==3) {
            viewHolder.status.setText(R.string.common_has_add);
            viewHolder.status.setBackgroundResource(0);
            viewHolder.status.setTag(contact);
            viewHolder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray_text_color));
        }
        else {
            viewHolder.status.setText(R.string.common_add);
            viewHolder.status.setBackgroundResource(R.drawable.voice_selector);
            viewHolder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            viewHolder.status.setTag(contact);
            viewHolder.status.setOnClickListener(this);
        }

        // A header shows only where the sort letter changes: for rows A, A, B, row 0 shows A, row
        // 1 hides it and row 2 shows B.
        String sectionName = contact.getSortLetter() ;
        if(position == 0) {
            viewHolder.letter.setText(sectionName);
            viewHolder.letter.setVisibility(View.VISIBLE);
        }
        else if(((Contact)getItem(position - 1)).getSortLetter().equals(sectionName))
            viewHolder.letter.setVisibility(View.GONE);
        else {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(sectionName);
        }
    }


    @Override
    public Object[] getSections() {
        String [] sections = new String[SIDEBAR_LETTERS.length()] ;
        for(int i=0, len= SIDEBAR_LETTERS.length(); i<len; i++)
            sections[i] = String.valueOf(SIDEBAR_LETTERS.charAt(i));

        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Example: section 2 gives "C", and the result is the first position with sort letter "C",
        // or -1 if there is none; an index outside 0..26 makes charAt throw.
        String name = String.valueOf(SIDEBAR_LETTERS.charAt(section)).toUpperCase(); //转为大写
        return sectionPositions.containsKey(name) ? sectionPositions.get(name) : -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public void addItems(List newItems) {

        for (Contact contact : (List<Contact>) newItems) {
            if (contactsByPhone.containsKey(contact.getPhone())) {
                contact.setStatus(3);
                contact.setAvatar(contactsByPhone.get(contact.getPhone()).getAvatar());
            }
        }

        List<Contact> currentItems = getItems();
        currentItems.addAll(newItems);

        // Sorting must come before rebuildSectionIndex, and both that index and bindView's headers
        // need contacts with equal sort letters to be adjacent.
        ContactUtils.sortContacts(currentItems);

        rebuildSectionIndex(currentItems);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Contact contact = (Contact) v.getTag() ;

        if(listener!=null && contact!=null && contact.getStatus()!=3)
            listener.onContactClick(contact);
    }

    private void rebuildSectionIndex(List<Contact> currentItems) {
        sectionPositions.clear();

        for(int i=0; i<currentItems.size(); i++) {
            Contact contact = currentItems.get(i) ;
            // Only the first index per letter is kept, so letters A, A, B give A=0 and B=2.
            if(!sectionPositions.containsKey(contact.getSortLetter()))
                sectionPositions.put(contact.getSortLetter(), i) ;
        }

    }

    /**
     * 当前列表中的全部联系人
     */
    public List<Contact> getContacts() {
        return getItems();
    }

    /**
     * Sets status 3 on every listed contact with the same phone, then redraws so their label turns
     * to the gray form.
     */
    public void markAdded(Contact contact) {

        for(Contact item : (List<Contact>) getItems()) {
            if(item.getPhone().equals(contact.getPhone()))
                item.setStatus(3);

        }

        notifyDataSetChanged();

    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    public interface ContactClickListener {
        void onContactClick(Contact contact) ;
    }

    static class ViewHolder {
        ImageView avatar ;
        TextView letter ;
        TextView name ;
        TextView phone ;
        TextView status ;
    }
}
