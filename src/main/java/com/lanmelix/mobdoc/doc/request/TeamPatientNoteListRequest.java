/*
 * Lists a patient's notes within a working team, reusing NoteListRequest's parameters under a
 * team-specific path.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPatientNoteListRequest extends NoteListRequest {

    private int workingTeamId;

    public TeamPatientNoteListRequest(int workingTeamId, int patientId) {
        super(patientId);
        this.workingTeamId = workingTeamId;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/patient/list-note";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Base parameters are written first, then workingTeamId, so the team id overrides any
        // same-named base key.
        super.fillData(data);
        data.put("workingTeamId", workingTeamId);
    }

}
