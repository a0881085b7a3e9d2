/*
 * A TreatEduAdapter2 variant that hides each row's time view and shows no summary text.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.request.TreatEducationListRequest;

/**
 * 诊疗单管理/教育指导适配器
 */
public class TreatEduAdapter3 extends TreatEduAdapter2 {

    public TreatEduAdapter3(ViewGroup emptyView, TreatEducationListRequest request, ListView listView) {
        super(emptyView, request, listView);
    }

    @Override
    protected SelectTreatHolder buildViewHolder(View v) {
        // The time view is hidden once, when the holder is built, so it stays hidden for every
        // bind of that row.
        SelectTreatHolder holder = super.buildViewHolder(v);
        // 隐藏摘要
        holder.timeView.setVisibility(View.GONE);
        return holder;
    }

    @Override
    protected void setTruncatedText(TextView contentView, TreatEdu item) {
        // 不展示摘要
    }
}
