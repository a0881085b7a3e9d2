/*
 * Reads chat entries for one person from the local database instead of the network, through
 * doInBackground2 and queryTeams.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class TeamListRequest2 extends ChatListRequest {

    private Patient doctor;

    public TeamListRequest2(Patient doctor) {
        super();
        this.doctor = doctor;
    }

    @Override
    protected List<ScheduleItem> doInBackground2() {
        return queryTeams();
    }

    protected List<ScheduleItem> queryTeams() {
        // doctor must be non-null here, since its id keys the DbHelper query.
        return DbHelper.getInstance().getMessages(doctor.getId());
    }

    public Patient getPatient() {
        return doctor;
    }
}
