/*
 * Deletes an operation plan using a TaskItem's id and keeps the TaskItem so getPlan can return it
 * with the request.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TaskItem;

public class OperationPlanDeleteEventRequest extends OperationPlanDeleteRequest {

    private TaskItem plan;

    public OperationPlanDeleteEventRequest(TaskItem plan, RequestContext context,
            ResponseListener<? super Void> listener) {
        // Forwards with a null RequestTag.
        this(plan, context, null, listener);
    }

    public OperationPlanDeleteEventRequest(TaskItem plan, RequestContext context, RequestTag reqTag,
            ResponseListener<? super Void> listener) {
        // plan must be non-null, since its id is read before the field is set.
        super(plan.getId(), context, reqTag, listener);
        this.plan = plan;
    }

    public TaskItem getPlan() {
        return plan;
    }

}
