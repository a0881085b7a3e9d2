/*
 * Shows selectable treatment examination items as TreatExamListAdapter does, except that the time
 * text view is hidden on every row.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.request.TreatExamTemplateListRequest;

/**
 * Adapter for treat examination item selection.
 */
public class TreatExamAdapter3 extends TreatExamListAdapter {
    public TreatExamAdapter3(ViewGroup emptyView, TreatExamTemplateListRequest presenter, ListView listView) {
        super(emptyView, presenter, listView);
    }

    @Override
    protected void bindItem(SelectTreatHolder holder, int position, View view, ViewGroup parent, TreatExam item) {
        // Hiding comes after the superclass bind, so it wins over any visibility the superclass
        // sets.
        super.bindItem(holder, position, view, parent, item);
        // hide the time text view.
        holder.timeView.setVisibility(View.GONE);
    }
}
