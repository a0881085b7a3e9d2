/*
 * Shows chemo plan section items with the base ChemoItemAdapter rows, but with each row's
 * checkItemLayout removed.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.SectionItem;
import com.lanmelix.mobdoc.doc.request.PatientChemoPlanRequest;

public class HiddenItemAdapter extends ChemoItemAdapter<SectionItem, PatientChemoPlanRequest> {

    public HiddenItemAdapter(ViewGroup parent, PatientChemoPlanRequest request,
                             AbsListView listView) {
        super(parent, request, listView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View convertView, ViewGroup parent,
                            SectionItem sectionItem) {
        super.bindData(holder, position, convertView, parent, sectionItem);
        // Runs after the base binding, so the row always ends with the layout gone and taking no
        // space, whatever the base set.
        holder.checkItemLayout.setVisibility(View.GONE);
    }
}
