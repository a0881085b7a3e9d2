/*
 * Reuses the check-item rows of CheckItemAdapter3 unchanged, except that each row's time view is
 * hidden.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;

public class CheckItemAdapter2 extends CheckItemAdapter3 {


    public CheckItemAdapter2(ViewGroup hintView, CheckItemListRequest dataSource, ListView refreshableView) {
        super(hintView, dataSource, refreshableView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View convertView, ViewGroup parent, CheckItem data) {
        super.bindData(holder, position, convertView, parent, data);
        // This runs after the parent's binding on every bind, so the time view stays hidden on
        // recycled rows whatever the parent set on it.
        holder.timeView.setVisibility(View.GONE);
    }

}
