/*
 * Exam list for a patient seen through a working team: it switches the path to the team endpoint
 * and appends workingTeamId after the fields that ExamRequest's fillData writes.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/working-team/patient/list-exam
 * 协作团队中患者的问卷列表
 */
public class TeamExamRequest extends ExamRequest {

    private int workingTeamId;

    public TeamExamRequest(int workingTeamId, int patientId) {
        super(patientId);
        this.workingTeamId = workingTeamId;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/patient/list-exam";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        data.put("workingTeamId", workingTeamId);
    }
}
