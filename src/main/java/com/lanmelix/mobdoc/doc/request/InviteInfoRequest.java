/*
 * Fetches invite information as an InviteInfo parsed from the answer object, using the fixed
 * request code 107, no context or tag, and an empty payload.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.InviteInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/get-invite-info
 * 邀请医生: 已邀请人数和活动规则编码(请求编号 107)
 */
public class InviteInfoRequest extends BaseApiRequest<InviteInfo> {

    public InviteInfoRequest(ResponseListener<? super InviteInfo> listener) {
        // Only a success listener is registered; failures reach no receiver unless one is added
        // later.
        super(107, null, null, listener);
    }

    @Override
    protected InviteInfo parseObject(JSONObject json) throws JSONException {
        return new InviteInfo(json);
    }

    @Override
    protected String getPath() {
        return "doctor/get-invite-info";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
    }
}
