/*
 * Lists patients in a searchable list, with avatar, name and mobile shown per row and the
 * right-hand text left empty. Keyword filtering matches on name or mobile.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientInfo2;

import java.util.List;

public class ContactAdapter4 extends SearchListAdapter<PatientInfo2> {
    private DisplayImageOptions displayOptions;

    public ContactAdapter4(Context context, ListView listView, List<PatientInfo2> items) {
        super(context, listView, items);
        displayOptions = AppManager.getPatientAvatarOptions();
    }

    @Override
    protected void bindView(SearchHolder holder, int position, View convertView, ViewGroup parent,
            PatientInfo2 item) {
        ImageLoader.getInstance().displayImage(item.getHeadIconPath(), holder.avatar, displayOptions);
        holder.nameView.setText(item.getName());
        holder.contentView.setText(item.getMobile());
        // The right text is cleared on every bind, so a recycled row shows nothing there.
        holder.rightView.setText("");
    }

    @Override
    protected void addIfMatching(List<PatientInfo2> result, PatientInfo2 item, String keyword) {
        // Name and mobile are read without null checks, so every item must carry both; an empty
        // keyword keeps every item.
        if (item.getName().contains(keyword) || item.getMobile().contains(keyword)) {
            result.add(item);
        }
    }
}
