/*
 * Exam picker for radiotherapy plans in which a picked exam's time is set as an interval during
 * treatment. After the parent sets up, onActivityCreated assigns the inherited adapter to one that
 * loads the patient exam-template list for the stored disease ID. onResult takes a TreatExam and
 * opens RemindTimeFragment for it; the choice comes back through onTimeSelected, which rewrites
 * the period and redraws the list.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.request.StateRequest;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.request.ExamTemplatePatientListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 新建放疗时选择检验界面<br>
 */
public class ComRadioExamFragment extends ComSelectExamFragment
        implements RemindTimeFragment.ItemTimeListener<TreatExam> {

    /**
     * 检验选择器
     *
     * @param diseaseId 病种ID
     * @return ComRadioExamFragment
     */
    public static ComRadioExamFragment newInstance5(int diseaseId) {
        final ComRadioExamFragment fragment = new ComRadioExamFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int diseaseId = getArguments().getInt("disease_id", 0);
        final ExamTemplatePatientListRequest request = new ExamTemplatePatientListRequest(diseaseId);
        request.setListener(this);
        request.addStateListener((StateRequest.StateListener) this);
        adapter = new TreatExamListAdapter(getContainer(), request, getListView());
        adapter.setOnSelectListener(this);
        adapter.setOnDeleteListener(this);
        adapter.refresh();
    }

    @Override
    protected void markAfterTreatment(TreatExam exam) {
        exam.setPeriod("治疗中每 1周");
    }

    @Override
    public void pickTime(TreatExam exam) {
        // The fragment reports the chosen interval back through onTimeSelected.
        final RemindTimeFragment fragment = new RemindTimeFragment<TreatExam>();
        fragment.setListener(this);
        fragment.showFor(getFragmentManager(), exam);
    }

    @Override
    public void onTimeSelected(int timeIndex, int timeMax, TreatExam treatExam) {
        treatExam.setCompleted(true);
        // The period text is rebuilt from the picker values: timeIndex 0 prints 1, and timeMax
        // goes to TreatFormat.toUnitText for the unit.
        treatExam.setPeriod(String.format("治疗中每 %1$d%2$s", 1 + timeIndex, TreatFormat.toUnitText(timeMax)));
        // The item is changed in place, so the adapter must be told to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(Object object) {
        // Any object other than a TreatExam throws ClassCastException here.
        final TreatExam contentItem = (TreatExam) object;
        pickTime(contentItem);
    }
}
