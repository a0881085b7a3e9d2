/*
 * Doctor search dialog that hands a picked doctor to its host activity. The existing team members
 * travel in the arguments bundle and are read back in onAttach. The host becomes the listener only
 * if it implements OnDoctorSelectedListener. Phone searches go through FindMemberV2Request.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.fragment.SearchDoctorFragment;
import com.lanmelix.mobdoc.doc.request.FindMemberV2Request;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;

public class NewSearchDoctorFragment extends SearchDoctorFragment {

    /**
     * Stays null when the host does not implement the interface; addDoctor then does nothing and
     * the dialog stays open.
     */
    private OnDoctorSelectedListener listener;

    /**
     * Filled from the arguments in onAttach and used to mark search results that are already
     * members.
     */
    private ArrayList<TeamDoctor> memberList;

    public interface OnDoctorSelectedListener {
        public void onDoctorSelected(TeamDoctor teamDoctor);
    }

    public static NewSearchDoctorFragment newInstance(ArrayList<TeamDoctor> memberList) {
        NewSearchDoctorFragment f = new NewSearchDoctorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_member_list", memberList);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            memberList = bundle.getParcelableArrayList("extra_member_list");
        }

        if (activity instanceof OnDoctorSelectedListener) {
            listener = (OnDoctorSelectedListener) activity;
        }
    }

    @Override
    public void addDoctor(DoctorInfo2 doctor) {
        if (listener != null) {
            // The picked doctor is wrapped as a TeamDoctor with the flag true and passed to the
            // host before the dialog closes.
            listener.onDoctorSelected(new TeamDoctor(doctor.getId(), doctor.getName(), doctor.getHeadIconPath(), true));
            dismiss();
        }
    }

    @Override
    public boolean isDoctorAdded(DoctorInfo2 doctor) {
        // A result counts as added when its id is already in the member list given at creation.
        return ListJoinUtil.containsId(memberList, doctor);
    }

    @Override
    public void searchPhone(String content) {
        new FindMemberV2Request(this, getListener(), this, content).execute();
    }
}
