package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApplyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientApplyInfoRequest extends BaseApiRequest {
    private int patientId;

    public PatientApplyInfoRequest(int patientId, RequestContext context
            , ResponseListener<? super ApplyInfo> requestResponse){
        // Convenience form with no request tag.
        this(patientId, context,null, requestResponse);
    }

    public PatientApplyInfoRequest(int patientId, RequestContext context
            , RequestTag requestTag, ResponseListener requestResponse) {
        super(110, context, requestTag, requestResponse, true, true);
        this.patientId = patientId;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseApplyInfo(jsonObject);
    }

    /**
     * Parsing is left to the ApplyInfo constructor. It is protected so subclasses can return
     * another type.
     */
    protected ApplyInfo parseApplyInfo(JSONObject jsonBody) throws JSONException {
        return new ApplyInfo(jsonBody);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/get-apply-info";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // The patient is the only field sent.
        jsonObject.put("patientId", patientId);
    }
}
