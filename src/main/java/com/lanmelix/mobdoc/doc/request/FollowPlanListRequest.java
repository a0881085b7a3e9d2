/*
 * Loads one patient's follow-up plans: fillData writes the patient id under patientId, and each
 * list item is parsed into a FollowPlan.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FollowPlan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/followup-plan/patient/list
 * 患者的随访计划列表
 */
public class FollowPlanListRequest extends JsonListRequest<FollowPlan> {

    private int patientId;

    public FollowPlanListRequest(int patientId) {
        // Flags are true, then false, in the same order as BaseJsonRequest's shouldCache,
        // shouldNotify.
        super(true, false);
        this.patientId = patientId;
    }

    @Override
    protected FollowPlan parseItem(JSONObject json) throws JSONException {
        return new FollowPlan(json);
    }

    @Override
    protected String getPath() {
        return "doctor/followup-plan/patient/list";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // This is the only field sent; for example, patientId 12 gives {"patientId":12}.
        json.put("patientId", patientId);
    }

    public int getPatientId() {
        return patientId;
    }
}
