/*
 * Sends a mobile number and a new password to "user/update-password". When a response reaches the
 * callback, it stores the plain password through AppManager. The password is encrypted with
 * EncryptTool only in the request body; the field keeps the plain value so onResponse can store
 * it.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.util.EncryptTool;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordRequest extends BaseApiRequest<Void> implements RequestCallback {
    private String mobile;
    private String password;

    public UpdatePasswordRequest(RequestContext errorListener,
                                 RequestTag lifecycleListener,
                                 ResponseListener<? super Void> successListener,
                                 String mobile, String password) {
        super(10, errorListener, lifecycleListener, successListener);
        this.password = password;
        this.mobile = mobile;
        // Registering as its own response callback is what makes onResponse run.
        addResponseCallback(this);
    }

    @Override
    protected Void parseObject(JSONObject root) throws JSONException {
        return parseResult(root);
    }

    protected Void parseResult(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "user/update-password";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("mobile", mobile);
        data.put("password", EncryptTool.encrypt(password));
        addResponseCallback(this);
    }

    @Override
    public void onResponse(String url, ApiResponse response, boolean forCache) {
        // Stores the unencrypted password whatever the values of response and forCache.
        AppManager.initImageLoader().registerXiaomiPush().setPassword(password);
    }
}
