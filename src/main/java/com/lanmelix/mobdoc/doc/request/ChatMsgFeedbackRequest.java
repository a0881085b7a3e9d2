/*
 * Sends a message id to chat/receive-msg-feedback and treats the reply as carrying no value, so
 * parseObject always yields null as the result.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标志私信已被读
 */
public class ChatMsgFeedbackRequest extends BaseApiRequest {
    private int msgId;

    public ChatMsgFeedbackRequest(int msgId) {
        // Convenience form that leaves the context, request tag and listener all null.
        this(msgId, null, null, null);
    }

    public ChatMsgFeedbackRequest(int msgId, RequestContext tag, RequestTag requestTag,
                                  ResponseListener responseListener) {
        super(COMMAND_CHAT_MSG_FEEDBACK, tag, requestTag, responseListener);
        this.msgId = msgId;
    }

    protected Void parseEmptyResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "chat/receive-msg-feedback";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // msgId is the only field the request body carries.
        data.put("msgId", msgId);
    }

    @Override
    protected Object parseObject(JSONObject response) throws JSONException {
        return parseEmptyResponse(response);
    }

    private static final int COMMAND_CHAT_MSG_FEEDBACK = 58;
}
