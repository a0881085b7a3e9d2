/*
 * Fetches the default recommended members from the v2 API, using id 0.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取默认推荐团队招募
 */
public class DefaultRecommendMemberRequest extends RecommendMemberRequest {

    public DefaultRecommendMemberRequest() {
        super(0);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    /**
     * Empty override, so unlike the parent no id field goes into the body.
     */
    @Override
    public void fillData(JSONObject data) throws JSONException {

    }

}
