/*
 * Requests one activity rule by its code and parses the JSON answer into an ActivityRuleInfo.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ActivityRuleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app/get-activity-rule
 * 按编码取活动规则(请求编号 85)
 */
public class ActivityRuleRequest extends BaseApiRequest<ActivityRuleInfo> {

    private String ruleCode;

    public ActivityRuleRequest(RequestContext context, ResponseListener<? super ActivityRuleInfo> listener, String ruleCode) {
        // No request tag is passed, and the rule code is kept for fillData.
        super(85, context, null, listener);
        this.ruleCode = ruleCode;
    }

    @Override
    protected ActivityRuleInfo parseObject(JSONObject json) throws JSONException {
        return new ActivityRuleInfo(json);
    }

    @Override
    protected String getPath() {
        return "app/get-activity-rule";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The code goes into the request body under "code". With a null ruleCode, JSONObject.put
        // removes the key, so the body lacks it.
        json.put("code", ruleCode);
    }
}
