package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TeamDoctor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/patient/team-doctor/list
 * 患者的协作团队医生列表(按患者和邀请码)
 */
public class TeamDoctorListRequest extends JsonListRequest<TeamDoctor> {

    private int patientId;
    private String inviteCode;

    public TeamDoctorListRequest(int patientId, String inviteCode) {
        super(true, false);
        this.patientId = patientId;
        this.inviteCode = inviteCode;
    }

    @Override
    protected TeamDoctor parseItem(JSONObject json) throws JSONException {
        return new TeamDoctor(json);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/team-doctor/list";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("patientId", patientId);
        // A null code drops the key.
        json.put("code", inviteCode);
    }
}
