/*
 * Removes a work place on the server, identified by workPlaceId; the response yields a null Void
 * for the listener.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteWorkPlaceRequest extends BaseApiRequest {

    private int workPlaceId;

    public DeleteWorkPlaceRequest(int workPlaceId, RequestContext context,
                                  RequestTag tag, ResponseListener<? super Void> listener) {
        super(317, context, tag, listener);
        this.workPlaceId = workPlaceId;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/work-place/delete";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The key here is workPlaceId, not the plain id used by the other delete requests in this
        // package.
        data.put("workPlaceId", workPlaceId);
    }
}
