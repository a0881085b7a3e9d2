/*
 * Deletes a patient's custom plan identified by a TaskItem. The id is read from the item only when
 * fillData builds the body, and getPlan hands the same item back to code holding the request.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TaskItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 删除病人的自定义计划
 */
public class CustomPlanDeleteRequest extends BaseApiRequest {

    private TaskItem plan;

    public CustomPlanDeleteRequest(TaskItem plan, RequestContext context, ResponseListener<? super Void> listener) {
        // There is no constructor that takes a tag, so the tag is always null.
        super(85, context, null, listener);
        this.plan = plan;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/custom-plan/patient/delete";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // plan must be non-null by the time the body is built.
        json.put("id", plan.getId());
    }

    public TaskItem getPlan() {
        return plan;
    }

}
