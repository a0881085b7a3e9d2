/*
 * Posts to the same change endpoint, but builds on SavePatientChemoPlanRequest, appending the plan
 * id and change reason after the parent's plan fields.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传修改患者化疗方案拓展类
 */
public class ChangeChemoPlanRequest extends SavePatientChemoPlanRequest {

    /**
     * 方案id
     */
    private int planId;

    /**
     * 变更原因
     */
    private String reason;

    public ChangeChemoPlanRequest(int planId, String reason, TreatmentPlan currentPlan, RequestContext failureListener, RequestTag responseHandler, ResponseListener<? super Integer> resultCallback) {
        super(currentPlan, failureListener, responseHandler, resultCallback);

        this.planId = planId;
        // Null becomes "", so the "reason" key is always sent; a raw put of null would drop the
        // key instead.
        this.reason = reason == null ? "" : reason;
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-plan/patient/change";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The parent fills first, so these two keys win over any keys of the same name.
        super.fillData(data);

        data.put("planId", this.planId);
        data.put("reason", this.reason);
    }
}
