/*
 * Asks the server to set up a call between a doctor and a patient and hands the listener the
 * number to call. All four values given at construction go into the payload, and the tag passed to
 * the base request is always null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DialPatientCallRequest extends BaseApiRequest {

    private int patientId;
    private String doctorMobile;
    private String patientMobile;
    private int inHospitalPatientId;

    public DialPatientCallRequest(RequestContext context, ResponseListener<? super String> listener,
                                  int patientId, int inHospitalPatientId, String doctorMobile, String patientMobile) {
        super(112, context, null, listener);
        this.patientId = patientId;
        this.doctorMobile = doctorMobile;
        this.patientMobile = patientMobile;
        this.inHospitalPatientId = inHospitalPatientId;
    }

    @Override
    protected String parseObject(JSONObject json) throws JSONException {
        // A missing callMobile field yields an empty string rather than null, so the listener
        // receives a non-null value.
        return json.optString("callMobile", "");
    }

    @Override
    protected String getPath() {
        return "doctor/dial/patient/call";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Both ids and both mobile numbers are written as given; null numbers are not filtered out
        // here.
        data.put("patientId", patientId);
        data.put("doctorMobile", doctorMobile);
        data.put("patientMobile", patientMobile);
        data.put("inHospitalPatientId", inHospitalPatientId);
    }
}
