/*
 * Patient education list identical to TreatEduAdapter, except that each child row's time view is
 * hidden.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.request.PatientEducationListRequest;

public class HideTimeTreatAdapter extends TreatEduAdapter {

    public HideTimeTreatAdapter(View hintView, PatientEducationListRequest dataSource, ExpandableListView refreshableView) {
        super(hintView, dataSource, refreshableView);
    }

    @Override
    protected ChildHolder createChildHolder2(View convertView) {
        ChildHolder holder = super.createChildHolder2(convertView);
        // Hidden once per holder; the inherited bind methods only set this view's text and tag, so
        // recycled rows stay hidden.
        holder.timeView.setVisibility(View.GONE);
        return holder;
    }

}
