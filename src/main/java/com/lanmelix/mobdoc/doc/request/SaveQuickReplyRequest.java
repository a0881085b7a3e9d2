/*
 * Saves quick reply text through doctor/quickreply/save. The shorter constructor passes id -1,
 * which keeps id out of the body. The reply body is ignored and the result is always null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveQuickReplyRequest extends BaseApiRequest<Void> {

    private int id;
    private String content;

    public SaveQuickReplyRequest(String content, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        this(-1, content, context, tag, listener);
    }

    public SaveQuickReplyRequest(int id, String content, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(17, context, tag, listener);
        this.id = id;
        this.content = content;
    }

    @Override
    protected Void parseObject(JSONObject data) throws JSONException {
        return parseResponse(data);
    }

    protected Void parseResponse(JSONObject data) throws JSONException {
        // The response body is not read; the result is always null.
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/quickreply/save";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Only ids of 0 or more are sent: the default -1 or any other negative value omits the
        // key, while id 0 is included.
        if(id > -1) {
            data.put("id", id);
        }
        data.put("content", content);
    }

}
