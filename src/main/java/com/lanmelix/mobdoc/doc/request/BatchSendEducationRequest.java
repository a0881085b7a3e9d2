/*
 * Sends one education item, chosen by id, to several patients at once through
 * "doctor/education/patient/batch-send". The server's reply is not parsed into any data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量下达宣教
 */
public class BatchSendEducationRequest extends BaseApiRequest {

    /**
     * Travels as a single string rather than a list, so any joining of several ids happens before
     * the request is constructed.
     */
    private String patientIds;//患者ids
    private int id;//宣教ID


    @Override
    protected Object parseObject(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    public BatchSendEducationRequest(RequestContext failureListener, RequestTag responseHandler,
                                     ResponseListener<? super Void> resultCallback, String patientIds, int id) {
        super(76, failureListener, responseHandler, resultCallback);
        this.patientIds = patientIds;
        this.id = id;
    }

    /**
     * Always null: only success or failure reaches the result callback.
     */
    protected Void parseResult(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/education/patient/batch-send";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("patientIds", patientIds);
        data.put("id", id);
    }

    /**
     * Returns the id string exactly as passed to the constructor, which is the same value fillData
     * sends.
     */
    public String getPatientIds() {
        return patientIds;
    }
}
