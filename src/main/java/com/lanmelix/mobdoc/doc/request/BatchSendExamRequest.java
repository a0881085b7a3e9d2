/*
 * Sends one exam template to several patients at once through "doctor/exam/patient/batch-send". No
 * data is parsed from the reply.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查批量下达
 */
public class BatchSendExamRequest extends BaseApiRequest {

    /**
     * All patient ids are carried in one string, so any joining of several ids happens before the
     * request is constructed.
     */
    private String patientIds;//患者ids
    private int examTemplateId;//检查模板id


    @Override
    protected Object parseObject(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    public BatchSendExamRequest(RequestContext failureListener, RequestTag responseHandler,
                                ResponseListener<? super Void> resultCallback, String patientIds, int examTemplateId) {
        super(75, failureListener, responseHandler, resultCallback);
        this.patientIds = patientIds;
        this.examTemplateId = examTemplateId;
    }

    /**
     * Always null, so callers only learn whether the call succeeded.
     */
    protected Void parseResult(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/exam/patient/batch-send";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Each value overwrites any earlier key of the same name in the data object.
        data.put("patientIds", patientIds);
        data.put("examTemplateId", examTemplateId);
    }
}
