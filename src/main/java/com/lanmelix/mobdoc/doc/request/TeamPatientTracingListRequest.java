/*
 * Lists data tracing records for a patient in a working team, reusing
 * DataTracingPatientListRequest with its own path, its own API version and an added workingTeamId.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPatientTracingListRequest extends DataTracingPatientListRequest {

    private int workingTeamId;

    public TeamPatientTracingListRequest(int workingTeamId, int patientId) {
        super(patientId);
        this.workingTeamId = workingTeamId;
    }

    @Override
    protected String getApiVersion() {
        // Pins this request to the v1/ prefix whatever the base class returns.
        return "v1/";
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/patient/list-data-tracing";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        data.put("workingTeamId", workingTeamId);
    }

}
