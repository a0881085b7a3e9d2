/*
 * Loads a patient's apply information by sending the patient id and parsing the reply into a
 * PatientInfo3 for the listener. It passes two extra true flags to the base constructor, and
 * parsing goes through the overridable parseApplyInfo.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientInfo3;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientApplyInfoRequest extends BaseApiRequest {
    private int patientId;

    public PatientApplyInfoRequest(int patientId, RequestContext context
            , ResponseListener<? super PatientInfo3> requestResponse){
        // The short constructor passes a null tag and otherwise builds the same request.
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
     * Parsing is left to the PatientInfo3 constructor. It is protected so subclasses can return
     * another type.
     */
    protected PatientInfo3 parseApplyInfo(JSONObject jsonBody) throws JSONException {
        return new PatientInfo3(jsonBody);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/get-apply-info";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // Only patientId is sent in the body.
        jsonObject.put("patientId", patientId);
    }
}
