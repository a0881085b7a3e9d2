/*
 * Changes the user's password at "user/change-password". Both passwords pass through
 * EncryptTool.encrypt when the body is filled. The request is registered as its own response
 * callback, and each time that callback runs it saves newPassword through the AppManager chain.
 * The saved value is the plain field as given to the constructor, not the encrypted form that was
 * sent.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.util.EncryptTool;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends BaseApiRequest implements GenericJsonRequest.ResponseCallback {

    private String oldPassword;
    private String newPassword;

    public ChangePasswordRequest(RequestContext failureListener, RequestTag responseHandler,
                                 ResponseListener<? super Void> resultCallback, String oldPassword, String newPassword) {
        super(10, failureListener, responseHandler, resultCallback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        // The raw cast lets this object register as a generic response callback, so onResponse
        // below is invoked with the reply.
        addResponseCallback((GenericJsonRequest.ResponseCallback) this);
    }

    @Override
    protected Object parseObject(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    protected Void parseResult(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "user/change-password";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("oldPassword", EncryptTool.encrypt(oldPassword));
        data.put("newPassword", EncryptTool.encrypt(newPassword));
        addResponseCallback((GenericJsonRequest.ResponseCallback) this);
    }

    @Override
    public void onResponse(String res, ApiResponse response, boolean forCache) {
        AppManager.getInstance().registerXiaomiPush().savePassword(newPassword);
    }
}
