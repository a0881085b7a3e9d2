/*
 * Lists a working team's in-hospital patients by reusing InHospitalPatientListRequest2 with a team
 * path and an extra workingTeamId field.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamInHospitalPatientListRequest extends InHospitalPatientListRequest2 {

    private int workingTeamId;

    public TeamInHospitalPatientListRequest(int workingTeamId, int patientId, int since) {
        super(patientId,since);
        this.workingTeamId = workingTeamId;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/patient/list-in-hospital";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The base fields go in first; putting workingTeamId afterwards means it wins if the base
        // already wrote that key.
        super.fillData(data);
        data.put("workingTeamId", workingTeamId);
    }

}
