/*
 * A TreatEduAdapter2 variant whose setTruncatedText does nothing, so no summary text is written.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.request.TreatEducationListRequest;

/**
 * 诊疗单管理/教育指导列表适配器，不显示摘要
 *
 */
public class TreatEduSimpleAdapter extends TreatEduAdapter2 {

    public TreatEduSimpleAdapter(ViewGroup emptyView, TreatEducationListRequest request, ListView listView) {
        super(emptyView, request, listView);
    }

    @Override
    protected void setTruncatedText(TextView contentView, TreatEdu item) {
        // 不展示摘要
    }
}
