/*
 * Marks doctors in an invite list as already added, and adds the tapped doctor to a shared
 * selection list when its add button is pressed. The list passed to setDoctors is the one
 * getDoctors returns. isAdded compares entries by id through ListJoinUtil, and both the button
 * label and the click handling depend on it. setDoctors is expected to be called before any click,
 * because onClick appends to whatever list it holds.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.request.RecommendMemberRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;

/**
 * 邀请会诊团队-常用联系人
 * 
 */
public class CommonDoctorAdapter extends InviteListAdapter {

    private ArrayList<TeamDoctor> doctors;

    public CommonDoctorAdapter(RecommendMemberRequest request, AbsListView listView,
            InviteAddListener addListener) {
        super(request, listView, addListener);
    }

    public void setDoctors(ArrayList<TeamDoctor> doctors) {
        // A null argument becomes a new empty list. A non-null list is kept by reference, so later
        // additions also appear in the caller's list.
        this.doctors = doctors == null ? new ArrayList<TeamDoctor>() : doctors;
    }

    @Override
    public void setAddButtonText(DoctorInfo2 info, InviteListHolder holder) {
        // The label follows isAdded. After onClick adds a doctor and notifyDataSetChanged redraws
        // the rows, that row shows the already-added text.
        int id = isAdded(info) ? R.string.common_has_add : R.string.common_add;
        holder.addView.setText(getContext().getString(id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id: {
                DoctorInfo2 item = (DoctorInfo2) v.getTag();
                // The isAdded check stops the same doctor id from being added a second time.
                if (item != null && !isAdded(item)) {
                    doctors.add(new TeamDoctor(item.getId(), item.getName(), item.getHeadIconPath(), true));
                    notifyDataSetChanged();
                }
            }
        }
    }

    public ArrayList<TeamDoctor> getDoctors() {
        return doctors;
    }

    public boolean isAdded(DoctorInfo2 item) {
        return ListJoinUtil.containsId(doctors, item);
    }
}
