/*
 * Replaces the parent's adapter setup with a TreatExamAdapter2 backed by an
 * ExamTemplateListRequest2; this fragment receives the request's results and state changes and the
 * adapter's select and delete events.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.adapter.TreatExamAdapter2;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest2;

/**
 * 自定义一项检查项目的对话框
 */
public class CustomSelectExamFragment extends ComSelectExamFragment {
    @Override
    protected void initAdapter() {
        ExamTemplateListRequest2 request = new ExamTemplateListRequest2();
        request.addResultListener(this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatExamAdapter2(getContainer(), request, getListView());
        adapter.setOnSelectListener(this);
        adapter.setOnDeleteListener(this);
        // refresh starts the first load through the request created above.
        adapter.refresh();
    }
}
