/*
 * Binds each preparation row exactly as PreparationAdapter does, then hides its date cell.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.request.ItemListRequest;

/**
 * 模板用的准备事项列表：模板不带日期，隐藏日期一栏。
 */
public class NoTimePreparationAdapter extends PreparationAdapter {

    public NoTimePreparationAdapter(FragmentActivity activity, AbsListView listView, ItemListRequest listRequest) {
        super(activity, listView, listRequest);
    }

    @Override
    protected void bindView(PreparationHolder holder, int position, View convertView, ViewGroup parent, PrepareNote data) {
        super.bindView(holder, position, convertView, parent, data);
        // The date cell is hidden on every bind, after the parent has filled the row, so a reused
        // row never shows its date; the date click target goes with it.
        holder.timeView.setVisibility(View.GONE);
    }
}
