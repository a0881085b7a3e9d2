/*
 * Radiotherapy exam variant of MineSelectExamFragment that loads exams into a TreatExamTextAdapter
 * and, when an exam's time is tapped, shows a RemindTimeFragment dialog instead of launching a
 * picker activity. The dialog reports back through onTimeSelected, which marks the exam completed,
 * rewrites its remark and redraws the list.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.adapter.TreatExamTextAdapter;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.TreatExamTemplateListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 放疗检查
 */
public class MineRadioExamFragment extends MineSelectExamFragment
        implements RemindTimeFragment.ItemTimeListener<TreatExam> {
    @Override
    public void onResult(Object item) {
        TreatExam exam = (TreatExam) item;
        bindExam(exam);
    }

    @Override
    protected void setDefaultDescription(TreatExam item) {
        item.setRemark("治疗中每 1周");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TreatExamTemplateListRequest request = new TreatExamTemplateListRequest();
        // Registering under both listener types lets the inherited onResponse write default
        // remarks into the exams before the list shows them.
        request.addStateListener((GenericJsonRequest.ResponseCallback) this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatExamTextAdapter(getContainer(), request, getListView());
        adapter.setIntListener(this);
        adapter.setTimeClickListener(this);
        adapter.setNameClickListener(this);
        adapter.refresh();
    }

    /**
     * This shows the remind dialog in place of the parent's time picker. The result returns
     * through onTimeSelected.
     */
    @Override
    public void bindExam(TreatExam exam) {
        RemindTimeFragment<TreatExam> fragment = new RemindTimeFragment<>();
        fragment.setListener(this);
        fragment.showFor(getFragmentManager(), exam);
    }

    @Override
    public void onTimeSelected(int value, int unit, TreatExam exam) {
        /*----修改时间--*/
        exam.setCompleted(true);
        // The value is shifted by one for display, so a dialog value of 0 writes 1 into the
        // remark, followed by the unit text.
        exam.setRemark(String.format("治疗中每 %1$d%2$s", value + 1, TreatFormat.toUnitText(unit)));
        adapter.notifyDataSetChanged();
    }
}
