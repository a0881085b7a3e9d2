/*
 * Adapter for the exam list that keeps TreatExamAdapter's behaviour except for pay status binding.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.adapter.TreatExamAdapter;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.request.ExamTemplatePatientListRequest;

/**
 * 康复计划列表的适配器
 */
public class TreatExamListAdapter extends TreatExamAdapter {

    public TreatExamListAdapter(ViewGroup parent, ExamTemplatePatientListRequest delegate, ListView listView) {
        super(parent, delegate, listView);
    }

    /**
     * Empty override, so this list writes nothing into the pay status view.
     */
    protected void bindPayStatus(TextView payStatusView, TreatExam exam) {
        /* do nothing */
    }
}
