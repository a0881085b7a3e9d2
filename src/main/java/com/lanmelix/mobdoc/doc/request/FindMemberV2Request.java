/*
 * Variant at version v2/ that looks up a member by mobile alone.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Find member by mobile only, API v2.
 */
public class FindMemberV2Request extends FindMemberRequest {

    public FindMemberV2Request(RequestContext tag, RequestTag requestTag, ResponseListener<? super DoctorInfo2> responseListener, String mobile) {
        // The id is fixed at 0 and is not sent, because the fillData below replaces the inherited
        // body instead of extending it.
        super(tag, requestTag, responseListener, 0, mobile);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("mobile", getMobile());
    }

}
