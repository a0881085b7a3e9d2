/*
 * Fetches a patient's card from the v2 API and parses it into a PatientSummary; the body carries
 * patientId and inHospitalPatientId.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientCardRequest extends BaseApiRequest<PatientSummary> implements DataRequest {
    private int patientId;
    private int inHospitalPatientId;


    public PatientCardRequest(int patientId, ResponseListener<? super PatientSummary> aResultCallback) {
        // Without an in-hospital id, 0 is sent.
        this(patientId, 0, aResultCallback);
    }

    public PatientCardRequest(int patientId,int inHospitalPatientId,
                              ResponseListener<? super PatientSummary> aResultCallback) {
        // Passes null failure and tag listeners, leaving only the result callback.
        this(patientId, inHospitalPatientId, null, null, aResultCallback);
    }

    public PatientCardRequest(int patientId,int inHospitalPatientId, RequestContext failureListener, RequestTag responseHandler,
                              ResponseListener<? super PatientSummary> resultCallback) {
        super(10, failureListener, responseHandler, resultCallback, true, true);
        this.patientId = patientId;
        this.inHospitalPatientId = inHospitalPatientId;
    }

    @Override
    protected String getApiVersion() {
        return "v2/";

    }

    @Override
    protected String getPath() {
        return "doctor/patient/get-card";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("patientId", patientId);
        // Always sent, even when it is 0, so both keys appear in every body.
        jsonObject.put("inHospitalPatientId", inHospitalPatientId);
    }

    @Override
    protected PatientSummary parseObject(JSONObject jsonObject) throws JSONException {
        return parseCard(jsonObject);
    }

    /**
     * Protected, so a subclass can build a different summary from the same object.
     */
    protected PatientSummary parseCard(JSONObject jsonObject) throws JSONException {
        return new PatientSummary(jsonObject);
    }
}
