/*
 * Exam template list that binds rows like TreatExamAdapter but hides each row's time view.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest2;

public class TreatExamAdapter2 extends TreatExamAdapter {
    public TreatExamAdapter2(ViewGroup hintView, ExamTemplateListRequest2 dataSource, ListView refreshableView) {
        super(hintView, dataSource, refreshableView);
    }


    @Override
    protected void bindItem(SelectableTreatAdapter.SelectTreatHolder holder, int position, View convertView, ViewGroup parent, TreatExam data) {
        super.bindItem(holder, position, convertView, parent, data);
        // Applied after the parent's bind on every bind, so the time view stays hidden on recycled
        // rows whatever the parent set.
        holder.timeView.setVisibility(View.GONE);
    }

}
