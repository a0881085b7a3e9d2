/*
 * Adds a patient to the doctor's contacts by id and parses the patient the server returns. The
 * request registers itself as its own response callback. When a response carries a patient, it
 * stores that patient in the local database and sends a local "refresh_group" broadcast so that
 * listening screens can reload.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPatientRequest extends BaseApiRequest
        implements GenericJsonRequest.ResponseCallback<Patient> {

    private int patientId;

    public AddPatientRequest(RequestContext context, RequestTag tag, ResponseListener<? super Patient> listener, int patientId) {
        super(92, context, tag, listener);
        this.patientId = patientId;
        // Registering here means onResponse runs for every response to this request, and the
        // caller does not have to wire anything up.
        addResponseCallback(this);
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parsePatient(json);
    }

    protected Patient parsePatient(JSONObject json) throws JSONException {
        return new Patient(json);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/add";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("patientId", patientId);
    }

    @Override
    protected boolean isSuccessCode(int code) {
        // Codes 20021 and 20022 count as success in addition to whatever the base accepts, so
        // those responses are still parsed and reach onResponse.
        return code == 20021 || code == 20022 || super.isSuccessCode(code);
    }

    public int getPatientId() {
        return patientId;
    }

    @Override
    public void onResponse(String path, ApiResponse<Patient> response, boolean forCache) {
        Patient p = response.getData();
        if (p != null) {
            DbHelper db = DbHelper.getInstance();
            db.saveContact(p);
            LocalBroadcastManager local = LocalBroadcastManager.getInstance(AppManager.getInstance());
            local.sendBroadcast(new Intent("refresh_group"));
        }
    }

}
