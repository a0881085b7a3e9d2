/*
 * Deletes a patient on the server and then clears that patient's contact and messages from the
 * local database. The request registers itself as its own response callback in the constructor, so
 * the local cleanup runs in onResponse alongside the normal listener.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePatientRequest extends BaseApiRequest implements BaseRequest.ResponseCallback<Void> {

    private int patientId;

    public DeletePatientRequest(int patientId, RequestContext context,
                         RequestTag tag, ResponseListener<? super Void> listener) {
        super(32, context, tag, listener);
        this.patientId = patientId;
        addResponseCallback(this);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/delete";
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("patientId", patientId);
    }

    @Override
    public void onResponse(String url, ApiResponse<Void> response, boolean forCache) {
        // Runs without looking at the response data or forCache, using the patientId captured at
        // construction.
        DbHelper.getInstance().deleteContactAndMessages(patientId);
    }
}
