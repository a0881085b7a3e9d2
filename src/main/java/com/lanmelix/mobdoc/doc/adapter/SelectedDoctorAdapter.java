/*
 * Adds contact selection to ContactAdapter5 and keeps the chosen doctors in a shared list.
 * getStatus raises the status of already-chosen contacts to 3, and onClick moves a status-2
 * contact to 3 and adds it to the list. setDoctors must be called before getStatus or onClick use
 * the list.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;

/**
 * 标记已经添加的医生, 支持选中
 * 
 */
public class SelectedDoctorAdapter extends ContactAdapter5 {

    private ArrayList<TeamDoctor> doctors;

    public SelectedDoctorAdapter(ListView listView) {
        super(listView);
    }

    @Override
    protected int getStatus(Contact item) {
        // A contact whose id is already in doctors is set to status 3 before the parent reads its
        // status. The status is only raised here, never cleared.
        if (ListJoinUtil.containsId(doctors, item)) {
            item.setStatus(3);
        }
        return super.getStatus(item);
    }

    @Override
    public void onClick(View v) {
        Contact item = (Contact) v.getTag();
        if (item != null) {
            // Only a status-2 contact is added. It becomes status 3 at once, so a second tap on it
            // does nothing.
            if (item.getStatus() == 2) {
                item.setStatus(3);
                doctors.add(new TeamDoctor(item.getId(), item.getName(), item.getHeadIconPath(), true));
                notifyDataSetChanged();
            }
        }

    }

    public void setDoctors(ArrayList<TeamDoctor> doctors) {
        this.doctors = doctors == null ? new ArrayList<TeamDoctor>() : doctors;
    }

    public ArrayList<TeamDoctor> getDoctors() {
        return doctors;
    }
}
