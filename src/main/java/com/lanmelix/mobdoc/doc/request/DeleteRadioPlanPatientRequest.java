/*
 * Deletes a radio-plan patient entry by id and returns no data. The three-argument constructor
 * passes a null tag to the four-argument one, which does the setup.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRadioPlanPatientRequest extends BaseApiRequest {

    private int id;

    public DeleteRadioPlanPatientRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public DeleteRadioPlanPatientRequest(int id, RequestContext context,
                                         RequestTag tag, ResponseListener<? super Void> listener) {
        super(35, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/radio-plan/patient/delete";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Only the id goes into the payload; the listener receives the null returned by
        // parseObject.
        data.put("id", id);
    }
}
