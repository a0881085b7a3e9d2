/*
 * Lists a patient's follow plans from a FollowPlanListRequest, each row a name text view with a
 * follow icon on its left. It passes an empty-state tip from resources to its parent and calls
 * load as soon as it is built.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.FollowPlan;
import com.lanmelix.mobdoc.doc.request.FollowPlanListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 患者的随访计划列表 (PtnFollowPlanActivity): 每行随访图标加计划名, 行同 TreatmentPlanAdapter
 */
public class FollowPlanAdapter extends LoadingListAdapter<FollowPlan, FollowPlanListRequest, TextView> {

    private Drawable followIcon;

    /**
     * emptyView must not be null: its context supplies the empty-state text.
     */
    public FollowPlanAdapter(ViewGroup emptyView, FollowPlanListRequest request, AbsListView listView,
                             InitLoadHolder.OnButtonClickListener buttonListener) {
        super(emptyView, request, listView, null,
                emptyView.getContext().getString(R.string.tip_of_add_treatment_plan), buttonListener);
        followIcon = ContextCompat.getDrawable(getContext(), R.drawable.data_track_icon_follow);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set once here
        // to its minimum size; without this the icon would be drawn with empty bounds.
        followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
        // Loading starts only after the icon is ready, so rows bound from the first result already
        // have it.
        load();
    }

    public int getPatientId() {
        return getRequest().getPatientId();
    }

    public void removePlan(FollowPlan plan) {
        removeItem(plan);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.patient_plan_item, null);
    }

    @Override
    protected TextView createHolder(View view) {
        return (TextView) view.findViewById(R.id.name_id);
    }

    @Override
    protected void bindView(TextView nameView, int position, View itemView, ViewGroup parent, FollowPlan plan) {
        // A null plan name is shown as empty row text.
        nameView.setText(plan.getName() == null ? "" : plan.getName());
        nameView.setCompoundDrawables(followIcon, null, null, null);
    }
}
