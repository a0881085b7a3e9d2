/*
 * Sets the no-disturbing flag for one working-team doctor, sending true as 1 and false as 0, and
 * discards the response.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDisturbingRequest extends BaseApiRequest {
    private int workingTeamDoctorId;
    private boolean nodisturbing;

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseEmptyResponse(json);
    }

    public NoDisturbingRequest(RequestContext failureListener,
                              ResponseListener<? super Void> callback, int  workingTeamDoctorId, boolean nodisturbing) {
        super(119, failureListener, null, callback);
        this.workingTeamDoctorId = workingTeamDoctorId;
        this.nodisturbing = nodisturbing;
    }

    protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/update-nodisturbing";
    }

    @Override
    public void fillData(final JSONObject json) throws JSONException {
        json.put("workingTeamDoctorId", workingTeamDoctorId);
        json.put("nodisturbingInd", nodisturbing ? 1 : 0);
    }

    /**
     * Returns 0 when nodisturbing is true and 1 when it is false, the opposite of the
     * nodisturbingInd value fillData sends. For example, true sends 1 but this returns 0.
     */
    public int getNodisturbingInd() {
        return this.nodisturbing  ? 0 :  1;
    }
}
