/*
 * Adds one doctor to a working team by posting the doctor id and the team id to
 * "doctor/working-team/add-doctor". The reply body is ignored, so listeners receive null when the
 * call succeeds.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDoctorToTeamRequest extends BaseApiRequest {

    /**
     * Both ids are fixed when the request is built. fillData sends the team id under the key "id",
     * not "teamId".
     */
    private int teamId, doctorId;

    public AddDoctorToTeamRequest(RequestContext context, RequestTag tag,
                                  ResponseListener<? super Void> listener, int teamId, int doctorId) {
        super(77, context, tag, listener);
        this.teamId = teamId;
        this.doctorId = doctorId;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseEmptyResponse(json);
    }

    protected Void parseEmptyResponse(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/add-doctor";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("doctorId", doctorId);
        json.put("id", teamId);
    }

    public int getDoctorId() {
        return doctorId;
    }
}
