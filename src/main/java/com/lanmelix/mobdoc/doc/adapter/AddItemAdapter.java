/*
 * Shows contacts in a searchable list where each row has an add button on the right. A contact
 * with status 3 gets an inert "added" label and a null tag. Any other contact gets a clickable add
 * button tagged with the contact. A click hands the tagged contact to the OnAddListener. After
 * adding, the caller uses markAsAdded to set status 3 on matching items and redraw them, which
 * turns their buttons inert. Keyword filtering keeps contacts whose name or mobile contains the
 * keyword.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;

import java.util.List;

public class AddItemAdapter extends SearchListAdapter<Contact> implements View.OnClickListener {
    private int verticalPadding = AppManager.getInstance().dpToPx(8);
    private int horizontalPadding = AppManager.getInstance().dpToPx(16);
    private DisplayImageOptions imageOptions = AppManager.getPatientAvatarOptions();
    private OnAddListener listener;

    public AddItemAdapter(Context context, ListView listView, List<Contact> items) {
        super(context, listView, items);
    }

    @Override
    protected void bindView(SearchHolder holder, int position, View convertView,
            ViewGroup parent, Contact item) {
        ImageLoader.getInstance().displayImage(item.getHeadIconPath(), holder.avatar, imageOptions);
        holder.nameView.setText(item.getName());
        holder.contentView.setText(item.getMobile());

        // status 3 means the contact has already been added
        if (item.getStatus() == 3) {
            holder.rightView.setText(R.string.common_has_add);
            // Clearing the tag matters because rows are recycled: a view reused from an addable
            // row would otherwise still carry that row's contact, and onClick would fire for it.
            holder.rightView.setTag(null);
            // Drops the selector background that a recycled add row may still have.
            holder.rightView.setBackgroundResource(0);
            holder.rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray_text_color));
        } else {
            holder.rightView.setText(R.string.common_add);
            holder.rightView.setBackgroundResource(R.drawable.voice_selector);
            holder.rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            holder.rightView.setTag(item);
            holder.rightView.setOnClickListener(this);
        }

        // Padding is applied after the background on both branches because setting a background
        // drawable can replace the view's padding.
        holder.rightView
                .setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    protected void addIfMatching(List<Contact> matched, Contact contact, String keyword) {
        // Null fields never match; an empty keyword matches every contact with a non-null field,
        // since contains("") is true.
        if ((contact.getName() != null && contact.getName().contains(keyword))
                || (contact.getMobile() != null && contact.getMobile().contains(keyword))) {
            matched.add(contact);
        }
    }

    @Override
    public void onClick(View v) {
        Contact item = (Contact) v.getTag();
        // Checks the status again so that a stale click on a contact already added does nothing.
        if (listener != null && item != null && item.getStatus() != 3) {
            listener.onAddClick(item);
        }
    }

    public void markAsAdded(Contact contact) {
        for (Contact item : getItems()) {
            // Matches by mobile, so every item sharing the given contact's mobile is marked, not
            // just the same object.
            if (item.getMobile().equals(contact.getMobile())) {
                item.setStatus(3);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnAddListener(OnAddListener listener) {
        this.listener = listener;
    }

    public interface OnAddListener {
        void onAddClick(Contact contact);
    }
}
