/*
 * Logs the user out with an empty body. The reply carries no data, and codes 20021 and 20022 are
 * also treated as success.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出
 */
public class LogoutRequest extends BaseApiRequest implements
        GenericJsonRequest.ResponseCallback<Void> {

    public LogoutRequest(RequestContext failureListener,
                         RequestTag handler, ResponseListener<? super Void> callback) {
        super(6, failureListener, handler, callback);

        // Registers itself as a response callback; onResponse is empty.
        addResponseCallback(this);
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }

    @Override
    public void onResponse(String result, ApiResponse<Void> bean,
                           boolean isSuccess) {
    }

    @Override
    protected boolean isSuccessCode(int code) {
        // These two codes are accepted on top of whatever the superclass counts as success.
        return code == 20021
                || code == 20022 || super.isSuccessCode(code);
    }

    /**
     * Always null, so listeners get no payload.
     */
    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    @Override
    protected String getPath() {
        return "user/logout";
    }
}
