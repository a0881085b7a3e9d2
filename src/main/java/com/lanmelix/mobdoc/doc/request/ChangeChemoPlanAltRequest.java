/*
 * Sends a changed chemotherapy plan to "doctor/chemo-plan/patient/change". It reuses the parent's
 * plan fields and adds the plan id and the change reason.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更化疗方案
 */
public class ChangeChemoPlanAltRequest extends TreatmentPlanSaveRequest {

    private int planId;
    private String reason;

    public ChangeChemoPlanAltRequest(int planId, String reason, TreatmentPlan currentPlan, RequestContext failureListener, RequestTag responseHandler, ResponseListener<? super Integer> resultCallback) {
        super(currentPlan, failureListener, responseHandler, resultCallback);

        this.planId = planId;
        this.reason = reason;
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-plan/patient/change";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The parent's fields go in first, so planId and reason overwrite any keys of the same
        // name it set.
        super.fillData(data);

        data.put("planId", this.planId);
        // A null reason is passed straight to put, which with Android's org.json removes the key,
        // so no "reason" is then sent.
        data.put("reason", this.reason);
    }

}
