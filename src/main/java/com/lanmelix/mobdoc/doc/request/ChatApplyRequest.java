/*
 * Abstract request for "chat/apply". Its only field, "name", comes from the subclass's getName. It
 * has a failure listener but no response handler or result callback, and it yields null data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <li>医生申请与患者聊天</li>
 */
public abstract class ChatApplyRequest extends BaseApiRequest {

    @Override
    protected Object parseObject(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    public ChatApplyRequest(RequestContext failureListener) {
        super(60, failureListener, null, null);
    }

    protected Void parseResult(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "chat/apply";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("name", getName());
    }

    /**
     * Called each time fillData builds the body, so the value can differ between calls.
     */
    public abstract String getName();
}
