/*
 * Deletes a patient's operation plan by id. The body holds only "id", and the reply is parsed to
 * null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationPlanDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Only constructor; OperationPlanDeleteEventRequest passes a null tag through it.
     */
    public OperationPlanDeleteRequest(int id, RequestContext context, RequestTag reqTag,
            ResponseListener listener) {
        super(70, context, reqTag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/operation-plan/patient/delete";
    }

    /**
     * Returns null for every reply, matching Void listeners.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
