/*
 * Accepts a patient's appointment request by sending its id to the accept endpoint, under the
 * "v2/" version that getApiVersion returns. The reply body is ignored, so listeners receive null.
 * getAppointmentId lets a caller tell which appointment a finished request belonged to.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受患者的预约申请
 */
public class AppointmentPatientAcceptRequest extends BaseApiRequest {
    private int appointmentId;

    public AppointmentPatientAcceptRequest(RequestContext context, RequestTag requestTag
            , ResponseListener<? super Void> requestResponse, int appointmentId) {
        super(103, context, requestTag, requestResponse);
        this.appointmentId = appointmentId;
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/appointment/patient/accept";
    }

    protected Void parseBody(JSONObject jsonBody) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // The appointment id goes under the plain key "id", not "appointmentId".
        jsonObject.put("id", appointmentId);
    }

    public int getAppointmentId() {
        return appointmentId;
    }
}
