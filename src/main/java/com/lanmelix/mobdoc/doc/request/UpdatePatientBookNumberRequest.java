/*
 * Updates a patient's book number on the server at "doctor/patient/update-patient-book-number" and
 * mirrors the change into the local database. The request registers itself as a response callback,
 * so onResponse writes the new number as the contact's title through DbHelper. The parsed result
 * is always null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePatientBookNumberRequest extends BaseApiRequest<Void> implements RequestCallback<Void> {
    private int patientId;
    private String patientBookNumber;

    public UpdatePatientBookNumberRequest(int patientId, String patientBookNumber,
                                          RequestContext errorListener) {
        // Short form for callers that only need error handling: the lifecycle and success
        // listeners are null.
        this(patientId, patientBookNumber, errorListener, null, null);
    }

    public UpdatePatientBookNumberRequest(int patientId, String patientBookNumber,
                                          RequestContext errorListener,
                                          RequestTag lifecycleListener,
                                          ResponseListener<? super Void> successListener) {
        super(99, errorListener, lifecycleListener, successListener);
        addResponseCallback(this);
        this.patientId = patientId;
        this.patientBookNumber = patientBookNumber;
    }

    @Override
    protected Void parseObject(JSONObject root) throws JSONException {
        return parseResult(root);
    }

    protected Void parseResult(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/patient/update-patient-book-number";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("patientId", patientId);
        data.put("patientBookNumber", patientBookNumber);
    }

    @Override
    public void onResponse(String url, ApiResponse<Void> response, boolean forCache) {
        // Writes the local copy on every onResponse call without reading response or forCache. The
        // local title therefore follows the value that was sent, not any value the server
        // returned.
        DbHelper.getInstance().updateContactTitle(patientId, patientBookNumber);
    }
}
