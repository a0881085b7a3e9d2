/*
 * Lists exam items for selection on top of SelectableTreatAdapter and routes taps by view id: a
 * tap on the name_id view hands its tagged TreatExam to the delete listener, a tap on time_id
 * hands it to the select listener, and any other id falls back to the base handling. Both
 * listeners are optional and set through their setters.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.ExamTemplatePatientListRequest;

/**
 * 选择检查项目adapter
 */
public class TreatExamAdapter extends
        SelectableTreatAdapter<TreatExam, ExamTemplatePatientListRequest> {

    private DataReceiver<TreatExam> onDeleteListener;

    private ResultCallback<TreatExam> onSelectListener;

    public TreatExamAdapter(ViewGroup parent, ExamTemplatePatientListRequest request,
                            ListView listView) {
        super(parent, request, listView);
    }

    @Override
    protected void bindItem(SelectTreatHolder holder, int position, View convertView, ViewGroup
            parent, TreatExam treatExam) {
        super.bindItem(holder, position, convertView, parent, treatExam);
        // The shortened name goes into the holder's timeView, after the base binding, so it is the
        // last text set there.
        bindName(holder.timeView, treatExam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                TreatExam treatExam = (TreatExam) v.getTag();
                // Does nothing if the view carries no TreatExam tag or no listener is set.
                if (treatExam != null && onDeleteListener != null) {
                    onDeleteListener.receive(treatExam);
                }
                break;
            case R.id.time_id:
                treatExam = (TreatExam) v.getTag();
                if (treatExam != null && onSelectListener != null) {
                    onSelectListener.onResult(treatExam);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    protected void bindName(TextView textView, TreatExam treatExam) {
        String originalStr = treatExam.getName() == null? "" : treatExam.getName();
        // Keeps text up to and including the first 中 that follows at least one other character and
        // drops the rest, e.g. "ab中cd" gives "ab中"; a leading 中 is kept, so "中ab中c" gives "中ab中".
        textView.setText(originalStr.replaceAll("([^中]+中).*", "$1"));
    }

    public void setOnSelectListener(ResultCallback<TreatExam> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnDeleteListener(DataReceiver<TreatExam> onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
