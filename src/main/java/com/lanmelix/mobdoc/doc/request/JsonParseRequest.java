/*
 * Turns the raw reply string into a JSONObject and hands it to the subclass's parseObject.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseRequest<T> extends GenericJsonRequest<T> {

    protected JsonParseRequest() {
        super();
    }

    protected JsonParseRequest(boolean shouldCache, boolean shouldNotifyStates) {
        super(shouldCache, shouldNotifyStates);
    }

    @Override
    protected T parseBody(String json) throws JSONException {
        // A body that is not a JSON object throws JSONException here, before parseObject runs.
        return parseObject(new JSONObject(json));
    }

    protected abstract T parseObject(JSONObject json) throws JSONException;
}
