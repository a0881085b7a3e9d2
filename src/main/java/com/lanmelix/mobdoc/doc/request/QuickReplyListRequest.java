/*
 * Fetches quick-reply entries from the v2 "doctor/quickreply/list" path with an empty body and
 * turns each item into a ChatMessage through parseTemplate. List extraction is left to the
 * JsonListRequest base, because parseList is not overridden here.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplyListRequest extends JsonListRequest<ChatMessage> {

    public QuickReplyListRequest() {
        super(true, true);
    }

    @Override
    protected ChatMessage parseItem(JSONObject object) throws JSONException {
        return parseTemplate(object);
    }

    protected ChatMessage parseTemplate(JSONObject object) throws JSONException {
        return new ChatMessage(object);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/quickreply/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }
}
