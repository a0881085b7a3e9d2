/*
 * Marks search results that are already chosen team doctors by setting their status to 3 before
 * the base adapter picks the action state. The chosen list is the caller's own list, kept by
 * reference, so addDoctor appends to it as well.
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
 * 搜索联系人时标记已经选入团队的医生
 */
public class TeamDoctorSeekerAdapter extends ContactAdapter2 {

    /**
     * 已选的医生; setSelectedDoctors 传入的列表原样保留, 这里添加的医生也出现在调用者的列表里
     */
    private ArrayList<TeamDoctor> doctors = new ArrayList<TeamDoctor>();

    public TeamDoctorSeekerAdapter(Context context, ListView listView, List<Contact> items,
                                   OnActionClickListener listener) {
        super(context, listView, items, listener);
    }

    @Override
    protected int getActionState(Contact contact) {
        // 已选的医生显示为"已添加"
        if (ListJoinUtil.containsId(doctors, contact)) {
            // The status is written onto the contact itself, so it stays set; nothing here clears
            // it.
            contact.setStatus(3);
        }
        return super.getActionState(contact);
    }

    public void setSelectedDoctors(ArrayList<TeamDoctor> doctors) {
        // Null is replaced by a new empty list so containsId and add have a list to work on.
        this.doctors = doctors == null ? new ArrayList<TeamDoctor>() : doctors;
        notifyDataSetChanged();
    }

    public void addDoctor(TeamDoctor doctor) {
        // Doctors are matched by id, so duplicates are skipped, but the list redraws either way.
        if (!ListJoinUtil.containsId(doctors, doctor)) {
            doctors.add(doctor);
        }
        notifyDataSetChanged();
    }
}
