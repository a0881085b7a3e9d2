/*
 * Sends a chemo-plan delete whose body holds only the given id under "id". The reply goes from
 * parseObject to parseBody, which returns null, so listeners receive Void.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChemoPlanDeleteRequest extends BaseApiRequest {
    private int id;

    /**
     * Forwards with a null RequestTag; ChemoPlanDeleteEventRequest builds through this
     * constructor.
     */
    public ChemoPlanDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public ChemoPlanDeleteRequest(int id, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(34, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-plan/patient/delete";
    }

    /**
     * Returns null for any reply, so nothing from the response body reaches the listener.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
