/*
 * Fetches one patient's operation plan by id from doctor/operation-plan/patient/get-details and
 * builds an ExecuteItem from the response's plan object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExecuteItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个患者手术计划的详细信息.
 */
public class OperationPlanDetailsRequest extends BaseApiRequest {

    private int id;

    public OperationPlanDetailsRequest(int id, RequestContext tag,
                                       ResponseListener<? super ExecuteItem> responseListener) {
        // Short form that leaves the request tag null and types the listener for ExecuteItem; the
        // long form takes a raw listener.
        this(id, tag, null, responseListener);
    }

    public OperationPlanDetailsRequest(int id, RequestContext tag, RequestTag requestTag,
                                       ResponseListener responseListener) {
        super(COMMAND_OPERATION_PLAN_DETAILS, tag, requestTag, responseListener, true, true);
        this.id = id;
    }

    protected ExecuteItem parsePlan(JSONObject data) throws JSONException {
        JSONObject plan = data.optJSONObject("plan");
        // A missing plan object yields an ExecuteItem built from an empty JSONObject, so parsing
        // returns an object rather than null.
        return new ExecuteItem(plan == null ? new JSONObject() : plan);
    }

    @Override
    protected String getPath() {
        return "doctor/operation-plan/patient/get-details";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
    }

    @Override
    protected Object parseObject(JSONObject response) throws JSONException {
        return parsePlan(response);
    }

    private static final int COMMAND_OPERATION_PLAN_DETAILS = 71;
}
