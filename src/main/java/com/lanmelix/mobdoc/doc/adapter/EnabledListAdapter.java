/*
 * Lists preparation notes with the base adapter's row binding, then ties each row's inputs to the
 * note's editable flag.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.request.ItemListRequest;

public class EnabledListAdapter extends PreparationAdapter {

    public EnabledListAdapter(FragmentActivity activity, AbsListView listView, ItemListRequest listRequest) {
        super(activity, listView, listRequest);
    }

    @Override
    protected void bindView(PreparationAdapter.PreparationHolder holder, int position, View convertView, ViewGroup parent, PrepareNote data) {
        // Base binding runs first, so the enabled and visibility settings below override whatever
        // it set.
        super.bindView(holder, position, convertView, parent, data);

        boolean editable = data.isEditable();

        holder.editText.setEnabled(editable);

        holder.timeView.setEnabled(editable);
        holder.timeTextView.setEnabled(editable);

        holder.educationView.setEnabled(editable);
        holder.contentView.setEnabled(editable);

        // INVISIBLE keeps the delete view's space, so rows stay aligned whether or not the note is
        // editable.
        holder.deleteView.setVisibility(editable ? View.VISIBLE: View.INVISIBLE);
    }
}
