/*
 * Deletes a patient's follow-up plan by the plan's id, and keeps the plan object so callers can
 * read it back from the request in their callbacks.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FollowPlan;

/**
 * doctor/followup-plan/patient/delete
 * 删除患者的随访计划(请求编号 46); 请求带着计划, 回调中可取回
 */
public class DeleteFollowPlanRequest extends FollowupPlanDeleteRequest {

    private FollowPlan plan;

    public DeleteFollowPlanRequest(FollowPlan plan, ErrorListener errorListener, ResponseListener<? super Void> listener) {
        // plan must not be null, because getId is called on it here.
        super(plan.getId(), null, listener);
        this.plan = plan;
        addRequestErrorListener(errorListener);
    }

    public FollowPlan getPlan() {
        return plan;
    }
}
