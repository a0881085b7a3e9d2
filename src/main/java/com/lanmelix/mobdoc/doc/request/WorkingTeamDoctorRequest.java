/*
 * Extends the remove-doctor request with the team doctor's own id. After the parent's fields,
 * fillData adds workingTeamDoctorId only when it is positive, and the TeamDoctor is kept for the
 * listener.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TeamDoctor;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTeamDoctorRequest extends WorkingTeamRemoveDoctorRequest {

    private TeamDoctor teamDoctor;

    public WorkingTeamDoctorRequest(RequestContext context, ResponseListener<? super Void> listener,
                                    TeamDoctor teamDoctor, int id) {
        super(context, listener, teamDoctor, id);
        this.teamDoctor = teamDoctor;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        // teamDoctor must be non-null when the payload is built.
        int workingTeamDoctorId = teamDoctor.getWorkingTeamDoctorId();
        if (workingTeamDoctorId > 0) {
            data.put("workingTeamDoctorId", workingTeamDoctorId);
        }
    }

    public TeamDoctor getTeamDoctor() {
        return teamDoctor;
    }
}
