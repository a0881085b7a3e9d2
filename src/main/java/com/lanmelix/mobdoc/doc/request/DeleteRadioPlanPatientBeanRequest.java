/*
 * Variant of the radio-plan patient delete that keeps the whole TaskItem so the listener can get
 * it back after the call.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TaskItem;

public class DeleteRadioPlanPatientBeanRequest extends DeleteRadioPlanPatientRequest {

    private TaskItem radioPlan;

    public DeleteRadioPlanPatientBeanRequest(TaskItem radioPlan, RequestContext context, ResponseListener<? super Void> listener) {
        // radioPlan.getId() is evaluated before the field is set, so a null radioPlan fails here.
        super(radioPlan.getId(), context, listener);
        this.radioPlan = radioPlan;
    }

    public TaskItem getRadioPlan() {
        return radioPlan;
    }
}
