/*
 * Deletes an in-hospital patient record by id. The body holds "id", and the reply is parsed to
 * null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class InHospitalPatientDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Takes the id last, after the listener, unlike the delete requests that take the id first.
     */
    public InHospitalPatientDeleteRequest(RequestContext context, RequestTag tag,
            ResponseListener<? super Void> listener, int id) {
        super(106, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/delete";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
