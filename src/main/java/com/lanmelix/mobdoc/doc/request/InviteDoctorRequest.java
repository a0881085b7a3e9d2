/*
 * Sends a mobile number to invite a doctor; the reply carries no data, so the result is always
 * null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteDoctorRequest extends BaseApiRequest {

    private String mobile;

    public InviteDoctorRequest(RequestContext failureListener,
                               RequestTag responseHandler,
                               ResponseListener<? super Void> responseListener, String mobile) {
        super(80, failureListener, responseHandler,
                responseListener);

        this.mobile = mobile;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The number is sent as given, with no trimming or null check here, unlike LoginRequest.
        data.put("mobile", mobile);
    }

    /**
     * Ignores the reply body, so success listeners get null.
     */
    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    @Override
    protected String getPath() {
        return "doctor/invite-doctor";
    }
}
