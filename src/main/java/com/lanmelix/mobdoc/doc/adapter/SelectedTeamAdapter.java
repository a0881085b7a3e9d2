/*
 * Adds a list of already-selected doctors to ContactAdapter2. A contact whose id is in that list
 * is set to status 3 before the parent computes its action state.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已邀请，邀请医生
 *
 */
public class SelectedTeamAdapter extends ContactAdapter2 {

    /**
     * The list starts empty, so getActionState can run before setSelectedDoctors is called.
     */
    private ArrayList<TeamDoctor> selectedDoctors = new ArrayList<TeamDoctor>();

    public SelectedTeamAdapter(Context context, ListView listView, List<Contact> items, OnActionClickListener listener) {
        super(context, listView, items, listener);
    }

    @Override
    protected int getActionState(Contact item) {
        if (ListJoinUtil.containsId(selectedDoctors, item)) {
            item.setStatus(3);
        }
        return super.getActionState(item);
    }

    public void setSelectedDoctors(ArrayList<TeamDoctor> doctors) {
        // A null argument becomes an empty list. A non-null list is kept by reference.
        this.selectedDoctors = doctors == null ? new ArrayList<TeamDoctor>() : doctors;
    }

    public void addDoctor(TeamDoctor doctor) {
        // The refresh makes rows recompute their action state against the enlarged list.
        this.selectedDoctors.add(doctor);
        notifyDataSetChanged();
    }


}
