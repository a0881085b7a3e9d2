/*
 * Deletes one quick reply by id; parseObject ignores the body and returns null to the listener.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteQuickReplyRequest extends BaseApiRequest {

    private int id;

    /**
     * Only the id is kept here; context, tag and listener go straight to the base request.
     */
    public DeleteQuickReplyRequest(int id, RequestContext context,
                                   RequestTag tag, ResponseListener<? super Void> listener) {
        super(16, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/quickreply/delete";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
    }
}
