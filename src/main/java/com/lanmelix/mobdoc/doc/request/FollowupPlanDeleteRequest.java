/*
 * Deletes a patient's follow-up plan by id. fillData sends only "id", and parseObject returns
 * parseBody's null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 删除复查计划的请求
 */
public class FollowupPlanDeleteRequest extends BaseApiRequest {
    private int id;

    /**
     * Forwards with a null RequestTag; FollowupPlanDeleteEventRequest builds through this
     * constructor.
     */
    public FollowupPlanDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public FollowupPlanDeleteRequest(int id, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(46, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/followup-plan/patient/delete";
    }

    /**
     * Protected, so a subclass can override it to read the reply; here it always yields null.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
