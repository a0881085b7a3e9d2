/*
 * Reports receipt of a system message by sending its id as msgId. The reply carries no data, so
 * listeners get null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFeedbackRequest extends BaseApiRequest<Void> {
    private int messageId;

    public MessageFeedbackRequest(int messageId) {
        // Passes null for all three listeners, so no failure, tag or result listener is attached.
        this(messageId, null, null, null);
    }

    public MessageFeedbackRequest(int messageId, RequestContext failureListener, RequestTag responseHandler, ResponseListener callback) {
        super(64, failureListener, responseHandler, callback);
        this.messageId = messageId;
    }

    @Override
    protected String getPath() {
        return "system-message/receive-msg-feedback";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("msgId", messageId);
    }

    @Override
    protected Void parseObject(JSONObject jsonObject) throws JSONException {
        // 该请求无返回
        return parseEmpty(jsonObject);
    }

    protected Void parseEmpty(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
