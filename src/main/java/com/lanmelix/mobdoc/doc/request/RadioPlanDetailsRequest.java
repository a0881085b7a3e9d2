/*
 * Fetches the full contents of one radiotherapy plan by id from
 * doctor/radio-plan/patient/get-details and builds a StartDatedItem from the response's plan
 * object as the result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PlanTemplate;
import com.lanmelix.mobdoc.doc.bean.StartDatedItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看某个放疗计划的所有内容
 */
public class RadioPlanDetailsRequest extends BaseApiRequest {

    private int id;

    public RadioPlanDetailsRequest(int id, ResponseListener<? super PlanTemplate> responseListener) {
        // Short form that leaves context and request tag null.
        this(id, null, null, responseListener);
    }

    public RadioPlanDetailsRequest(int id, RequestContext tag,
                                   RequestTag requestTag,
                                   ResponseListener responseListener) {
        super(COMMAND_RADIO_PLAN_DETAILS, tag, requestTag, responseListener, true, true);
        this.id = id;
    }

    protected StartDatedItem parsePlan(JSONObject data) throws JSONException {
        JSONObject plan = data.optJSONObject("plan");
        // A missing plan object produces a StartDatedItem from an empty JSONObject, so the result
        // is never null.
        return new StartDatedItem(plan == null ? new JSONObject() : plan);
    }

    @Override
    protected String getPath() {
        return "doctor/radio-plan/patient/get-details";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
    }

    @Override
    protected Object parseObject(JSONObject response) throws JSONException {
        return parsePlan(response);
    }

    private static final int COMMAND_RADIO_PLAN_DETAILS = 28;
}
