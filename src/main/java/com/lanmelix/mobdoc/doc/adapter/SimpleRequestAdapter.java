/*
 * Binds OperationItem rows from an OperationPlanPatientRequest through the ChemoItemAdapter base
 * and hides each row's check area.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.OperationItem;
import com.lanmelix.mobdoc.doc.request.OperationPlanPatientRequest;

public class SimpleRequestAdapter extends ChemoItemAdapter<OperationItem, OperationPlanPatientRequest>
{
    public SimpleRequestAdapter(ViewGroup parent, OperationPlanPatientRequest request, AbsListView listView)
    {
        super(parent, request, listView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View convertView, ViewGroup parent, OperationItem item)
    {
        super.bindData(holder, position, convertView, parent, item);

        // Hidden after the base binding on every bind, so the check area stays hidden on recycled
        // rows too.
        holder.checkItemLayout.setVisibility(View.GONE);
    }
}
