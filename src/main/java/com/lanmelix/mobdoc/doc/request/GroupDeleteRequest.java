/*
 * Deletes a group on the server, then removes its local session and contact. The request registers
 * itself as its own response callback, so onResponse runs when the reply arrives. Codes 20021 and
 * 20022 count as success alongside the base class's codes.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 网络请求  删除群组
 */
public class GroupDeleteRequest extends BaseApiRequest implements BaseRequest.ResponseCallback<Void> {

    private int id;

    public GroupDeleteRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener, int id) {
        super(7, context, tag, listener);
        this.id = id;
        // Registered in the constructor, so every instance clears its local data without callers
        // adding a callback.
        addResponseCallback((BaseRequest.ResponseCallback) this);
    }

    @Override
    protected boolean isSuccessCode(int code) {
        return code == 20021 || code == 20022 || super.isSuccessCode(code);
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/group/delete";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

    @Override
    public void onResponse(String path, ApiResponse<Void> response, boolean isSuccess) {
        // Runs regardless of isSuccess and removes the session first, then the contact, both keyed
        // by id.
        DbHelper.getInstance().deleteSession(id);
        DbHelper.getInstance().deleteContact(id);
    }
}
