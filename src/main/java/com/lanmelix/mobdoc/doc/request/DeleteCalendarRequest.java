/*
 * Sends a calendar entry id to the server's delete path; the response is not parsed, so listeners
 * receive a null Void result.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCalendarRequest extends BaseApiRequest {

    private int id;

    /**
     * The id is stored as given, with no range check here.
     */
    public DeleteCalendarRequest(int id, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(42, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/calendar/delete";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
    }
}
