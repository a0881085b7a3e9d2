/*
 * Saves the doctor's allow-add setting on the server and copies it locally once the server
 * replies. The constructor registers the request as its own response callback, so onResponse(url,
 * response, forCache) writes the flag into both the account's user info and the app settings.
 * fillData sends the flag as 1 or 0. Listeners get a null result because parseBody returns
 * nothing.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowAddIndRequest extends BaseApiRequest implements BaseRequest.RequestCallback<Void> {
    private boolean allowAdd;

    public AllowAddIndRequest(boolean allowAdd, RequestContext context) {
        this(allowAdd, context, null);
    }

    public AllowAddIndRequest(boolean allowAdd, RequestContext context, ResponseListener<? super Void> requestResponse) {
        this(allowAdd, context, null, requestResponse);
    }

    public AllowAddIndRequest(boolean allowAdd, RequestContext context, RequestTag requestTag, ResponseListener<? super Void> requestResponse) {
        super(118, context, requestTag, requestResponse);
        this.allowAdd = allowAdd;
        // Without this registration the three-argument onResponse is never reached, and the local
        // user info and settings keep their old flag.
        addResponseCallback((BaseRequest.RequestCallback) this);
    }

    @Override
    protected String getPath() {
        return "doctor/update-allow-add-ind";
    }

    protected Void parseBody(JSONObject jsonBody) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    public void onResponse(String url, ApiResponse<Void> response, boolean forCache) {
        AppManager.getInstance().getAccount().getUserInfo().setAllowAdd(allowAdd);
        AppManager.getInstance().getSettings().setAllowAdd(allowAdd);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("allowAddInd", (allowAdd ? 1 : 0));
    }
}
