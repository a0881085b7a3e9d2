/*
 * Removes a patient from a working team. The payload carries the team patient's id as patientId,
 * the separate id given at construction, and the team doctor id only when it is positive. The
 * TeamPatient is kept so the listener can read it after the call.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TeamPatient;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveWorkingTeamPatientRequest extends BaseApiRequest {

    private int id;
    private TeamPatient teamPatient;

    public RemoveWorkingTeamPatientRequest(int id, TeamPatient teamPatient,
                                           RequestContext context, ResponseListener<? super Void> listener) {
        // Passes a null tag to the full constructor.
        this(id, teamPatient, context, null, listener);
    }

    public RemoveWorkingTeamPatientRequest(int id, TeamPatient teamPatient, RequestContext context,
                                           RequestTag tag, ResponseListener<? super Void> listener) {
        super(103, context, tag, listener);
        this.id = id;
        this.teamPatient = teamPatient;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/remove-patient";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // teamPatient is read here, so it must be non-null when the payload is built.
        data.put("patientId", teamPatient.getId());
        data.put("id", id);
        int workingTeamDoctorId = teamPatient.getWorkingTeamDoctorId();
        // A zero or negative value means no team doctor id is sent.
        if (workingTeamDoctorId > 0) {
            data.put("workingTeamDoctorId", workingTeamDoctorId);
        }
    }

    public TeamPatient getTeamPatient() {
        return teamPatient;
    }
}
