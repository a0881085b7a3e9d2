/*
 * Deletes a note category by id and accepts codes 20021 and 20022 as success, in addition to those
 * the base class accepts. The reply is parsed to null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteCatDeleteRequest extends BaseApiRequest {

    private int id;

    public NoteCatDeleteRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener,
            int id) {
        super(7, context, tag, listener);
        this.id = id;
    }

    @Override
    protected boolean isSuccessCode(int code) {
        // Either extra code returns true before the base check is consulted.
        return code == 20021 || code == 20022 || super.isSuccessCode(code);
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/note-cat/delete";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
