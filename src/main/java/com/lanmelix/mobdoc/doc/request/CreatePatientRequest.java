/*
 * Creates an in-hospital patient from a name and a mobile number. fillData sends those two fields,
 * and parseBody copies two integers from the reply into this request's fields before returning
 * null to the listener.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePatientRequest extends BaseApiRequest {

    private int inHospitalPatientId;
    private int registerStatus;
    private String name;
    private String mobile;

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    public CreatePatientRequest(RequestContext context, RequestTag tag,
            ResponseListener<? super Void> listener, String name, String mobile) {
        super(100, context, tag, listener);
        this.name = name;
        this.mobile = mobile;
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        // Both values default to 0 when the key is missing or not numeric, so a 0 here also covers
        // a reply that lacked them.
        inHospitalPatientId = json.optInt("inHospitalPatientId", 0);
        registerStatus = json.optInt("registerStatus", 0);
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/create-patient";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("name", name);
        json.put("mobile", mobile);
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Holds the parsed value only after the reply has been handled; before that it is 0.
     */
    public int getRegisterStatus() {
        return registerStatus;
    }

}
