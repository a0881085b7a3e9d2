/*
 * Shows treatment examination items through TreatExamListAdapter with the summary text suppressed.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.request.TreatExamTemplateListRequest;

/**
 * Adapter for treat examination item.
 */
public class TreatExamTextAdapter extends TreatExamListAdapter {
    public TreatExamTextAdapter(ViewGroup emptyView, TreatExamTemplateListRequest presenter, ListView listView) {
        super(emptyView, presenter, listView);
    }

    @Override
    protected void setSummary(TextView holderView, TreatExam item) {
        // left empty so no summary is shown.
    }
}
