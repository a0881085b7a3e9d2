/*
 * Fetches the doctor's pending profile information and builds a ProfileInfo from the whole reply.
 * addUserInfo is a no-op here, so the body carries only the uid obtained through the AppManager
 * chain.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingInfoRequest extends BaseApiRequest<ProfileInfo> {

    public PendingInfoRequest(RequestContext fl, RequestTag rh, ResponseListener<? super ProfileInfo> s) {
        super(62, fl, rh, s);
    }

    @Override
    protected String getPath() {
        return "doctor/get-pending-info";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // The uid is looked up at the moment the body is filled, not when the request is
        // constructed.
        object.put("uid", AppManager.initImageLoader().registerListeners().getUid());
    }

    @Override
    protected void addUserInfo(JSONObject jo) throws JSONException {
        // need not add user info
    }

    @Override
    protected ProfileInfo parseObject(JSONObject response) throws JSONException {
        return parsePendingInfo(response);
    }

    protected ProfileInfo parsePendingInfo(JSONObject jo) throws JSONException {
        return new ProfileInfo(jo);
    }
}
