/*
 * Sends an integer state to "doctor/update-state" and parses no result. The short constructor
 * leaves out the lifecycle and success listeners. The long constructor takes a raw
 * ResponseListener, so any listener type is accepted.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStateRequest extends BaseApiRequest<Void> {
    private int state;

    public UpdateStateRequest(int state, RequestContext errorListener) {
        this(state, errorListener, null, null);
    }

    public UpdateStateRequest(int state, RequestContext errorListener, RequestTag lifecycleListener, ResponseListener successListener) {
        super(9, errorListener, lifecycleListener, successListener);
        this.state = state;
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
        return "doctor/update-state";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("state", state);
    }
}
