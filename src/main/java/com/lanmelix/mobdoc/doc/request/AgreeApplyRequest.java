/*
 * Sends the patient id to the agree-apply endpoint and, once the server answers, deletes that
 * patient's card from the local database before the result goes on to the listener through the
 * base class. parseBody returns null, so listeners learn only that the call succeeded.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeApplyRequest extends BaseApiRequest {
    private int patientId;

    public AgreeApplyRequest(int patientId, RequestContext context, ResponseListener<? super Void> requestResponse) {
        this(patientId, context, null, requestResponse);
    }

    public AgreeApplyRequest(int patientId, RequestContext context, RequestTag requestTag, ResponseListener requestResponse) {
        super(109, context, requestTag, requestResponse);
        this.patientId = patientId;
    }

    @Override
    protected String getPath() {
        return "doctor/patient/agree-apply";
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
        jsonObject.put("patientId", patientId);
    }

    @Override
    public void onResponse(Object result) {
        handleSuccess((Void) result);
    }

    /**
     * The card is deleted before super.onResponse runs, so a listener that reloads cards from
     * DbHelper no longer finds this patient.
     */
    public void handleSuccess(Void result) {
        DbHelper.getInstance().deleteCard(patientId);
        super.onResponse(result);
    }

    public int getPatientId() {
        return patientId;
    }
}
