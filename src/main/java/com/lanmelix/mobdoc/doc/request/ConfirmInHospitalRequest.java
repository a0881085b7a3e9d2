/*
 * Confirms one in-hospital patient by id (API 108) with no context or tag; the listener receives
 * null because parseVoid discards the reply.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认患者是否在院<br>
 * API-108
 */
public class ConfirmInHospitalRequest extends BaseApiRequest {

    private int inHospitalPatientId;

    public ConfirmInHospitalRequest(ResponseListener<? super Void> listener, int inHospitalPatientId) {
        super(108, null, null, listener);
        this.inHospitalPatientId = inHospitalPatientId;
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/confirm";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        params.put("id", inHospitalPatientId);
    }

    @Override
    protected Object parseObject(JSONObject context) throws JSONException {
        return parseVoid(context);
    }

    protected Void parseVoid(JSONObject context) throws JSONException {
        return null;
    }

    /**
     * Exposes the id that was sent, so code holding this request can match a reply to its patient.
     */
    public int getInHospitalPatientId() {
        return inHospitalPatientId;
    }
}
