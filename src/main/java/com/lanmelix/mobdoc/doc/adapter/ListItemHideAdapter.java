/*
 * Reuses the chemo item list for follow-up plan patient tasks but always hides each row's check
 * layout, so the rows cannot be ticked.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.PatientTask;
import com.lanmelix.mobdoc.doc.request.FollowupPlanPatientRequest;

/**
 * 隐藏勾选布局的列表适配器
 */

public class ListItemHideAdapter extends ChemoItemAdapter<PatientTask, FollowupPlanPatientRequest> {

    public ListItemHideAdapter(ViewGroup listLayout, FollowupPlanPatientRequest patientRequest, AbsListView listView) {
        super(listLayout, patientRequest, listView);
    }

    @Override
    protected void bindData(ViewHolder holder, int position, View convertView, ViewGroup parent, PatientTask patientTask) {
        // The base binding runs first; the hide comes after it so that it overrides whatever
        // visibility the base set.
        super.bindData(holder, position, convertView, parent, patientTask);
        holder.checkItemLayout.setVisibility(View.GONE);
    }
}
