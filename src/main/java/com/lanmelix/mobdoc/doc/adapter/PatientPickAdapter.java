/*
 * Lists in-hospital patients so that one can be picked for a schedule, with each row showing
 * avatar, name and mobile. The caller marks the chosen patient with setSelectedId, which redraws
 * the list. bindView then shows the selection mark only on rows whose combined ids equal the
 * selected id. Null is passed to the superclass as item listener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientInfo2;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest;

/**
 *  Adapter for schedule patient pick selector.
 */
public class PatientPickAdapter extends LoadingListAdapter<PatientInfo2, InHospitalPatientListRequest, PatientPickAdapter.PatientPickHolder> {
    /**
     * Stays 0 until setSelectedId is called.
     */
    private int  selectedId;

    public PatientPickAdapter(InHospitalPatientListRequest presenter, AbsListView target) {
        super(presenter, target, null);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.schedule_patient_pick_layout, null);
    }

    @Override
    protected PatientPickHolder createHolder(View itemView) {
        PatientPickHolder holder = new PatientPickHolder();
        holder.avatarView = itemView.findViewById(R.id.avatar_id);
        holder.nameView = itemView.findViewById(R.id.name_id);
        holder.selectView = itemView.findViewById(R.id.common_select_id);
        holder.phoneView = itemView.findViewById(R.id.common_phone_id);
        return holder;
    }

    @Override
    protected void bindView(PatientPickHolder holder, int position, View view, ViewGroup parent, PatientInfo2 item) {
        // set patient's avatar, name, mobile
        ImageLoader.getInstance().displayImage(item.getHeadIconPath() == null ? "" : item.getHeadIconPath(),
                holder.avatarView, AppManager.getPatientAvatarOptions());
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        // The two ids are ORed bitwise before the comparison. When one of them is 0 the result is
        // the other, so patient id 0 with in-hospital id 37 matches a selected id of 37.
        holder.selectView.setVisibility((item.getPatientId() | item.getInHospitalPatientId()) == selectedId ?
                View.VISIBLE : View.GONE);
        holder.phoneView.setText(item.getMobile() == null ? "" : item.getMobile());
    }
    /**
     * Set the id of currently selected patient.
     *
     * @param id the id of selected patient in the pick list.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
        // Redraws the rows so the old mark disappears and the new one appears in the same pass.
        notifyDataSetChanged();
    }
    static class PatientPickHolder {
        ImageView avatarView;
        TextView nameView;
        TextView selectView;
        TextView phoneView;
    }
}
