/*
 * Lists exam templates as selectable rows and shows a shortened remark in each row's time view.
 * Clicks on the time and name views go to two optional callbacks set through setters. Other clicks
 * go to the parent's onClick.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.TreatExamTemplateListRequest;

/**
 * 诊疗单管理/检查检验适配器
 */
public class TreatExamListAdapter extends SelectableTreatAdapter<TreatExam, TreatExamTemplateListRequest> {

    /**
     * Both callbacks stay null until their setters are called, and clicks on their views are
     * ignored while they are null.
     */
    private ResultCallback<TreatExam> timeClickListener;
    private DataReceiver<TreatExam> nameClickListener;

    public TreatExamListAdapter(ViewGroup emptyView, TreatExamTemplateListRequest request, ListView listView) {
        this(emptyView, request, listView, null);
    }

    public TreatExamListAdapter(ViewGroup emptyView, TreatExamTemplateListRequest request, ListView listView, IntListener listener) {
        super(emptyView, request, listView, listener);
    }

    @Override
    protected void bindItem(SelectTreatHolder holder, int position, View convertView, ViewGroup parent, TreatExam item) {
        super.bindItem(holder, position, convertView, parent, item);
        // Runs after the parent bind, so the summary replaces any text the parent put in the time
        // view.
        setSummary(holder.timeView, item);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is expected to hold the row's TreatExam.
        switch (v.getId()) {
            case R.id.time_id:
                TreatExam item1 = (TreatExam) v.getTag();
                if (item1 != null && timeClickListener != null) {
                    timeClickListener.onResult(item1);
                }
                break;
            case R.id.name_id:
                TreatExam item2 = (TreatExam) v.getTag();
                if (item2 != null && nameClickListener != null) {
                    nameClickListener.receive(item2);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 只保留到第一个“中”字为止的内容
     */
    protected void setSummary(TextView textView, TreatExam item) {
        String summary = item.getRemark();
        summary = summary == null ? "" : summary;
        // "AB中CD中E" becomes "AB中". Text without 中 is left as it is. In "中AB中C" the first match
        // starts after the leading 中, giving "中AB中". Because . does not match line breaks, any
        // text after the first line break is kept.
        textView.setText(summary.replaceAll("([^中]+中).*", "$1"));
    }

    public void setTimeClickListener(ResultCallback<TreatExam> timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    public void setNameClickListener(DataReceiver<TreatExam> nameClickListener) {
        this.nameClickListener = nameClickListener;
    }
}
