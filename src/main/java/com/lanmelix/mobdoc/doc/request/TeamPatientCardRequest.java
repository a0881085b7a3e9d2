/*
 * Patient card request through a working team. The path is replaced with the team endpoint, and
 * fillData keeps whatever PatientCardRequest's fillData writes, then adds workingTeamId.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/working-team/patient/get-card
 * 协作团队成员查看的患者名片
 */
public class TeamPatientCardRequest extends PatientCardRequest {

    private int workingTeamId;

    public TeamPatientCardRequest(int workingTeamId, int patientId, int inHospitalPatientId,
                                  ResponseListener<? super PatientSummary> listener) {
        super(patientId, inHospitalPatientId, listener);
        this.workingTeamId = workingTeamId;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/patient/get-card";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        // Written after super, so a field of the same name from super would be replaced by this
        // value.
        data.put("workingTeamId", workingTeamId);
    }
}
