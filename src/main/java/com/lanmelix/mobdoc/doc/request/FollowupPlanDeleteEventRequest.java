/*
 * Deletes a follow-up plan using a TaskItem's id and keeps the TaskItem so getPlan can return it.
 * plan must be non-null, because its id is read in the constructor.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TaskItem;

public class FollowupPlanDeleteEventRequest extends FollowupPlanDeleteRequest {

    private TaskItem plan;

    public FollowupPlanDeleteEventRequest(TaskItem plan, RequestContext context, ResponseListener<? super Void> listener) {
        super(plan.getId(), context, listener);
        this.plan = plan;
    }

    public TaskItem getPlan() {
        return plan;
    }

}
