/*
 * Second template-creation variant for changing an existing chemo plan, tied to a template id.
 * submitPlan stamps that template id onto the plan as its category. It then sends the alternate
 * change request with the plan id and reason from the intent. On result code 24 it returns to the
 * patient's treatment plan screen and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;
import com.lanmelix.mobdoc.doc.request.ChangeChemoPlanAltRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;

/**
 * 修改患者化疗信息
 *
 */
public class ChangePtnAddChmTplActivity2 extends PtnAddChmTplActivity2 {

    public static void start(Context context, int patientId, int templateId, int planId, String changePlanReason) {
        if (patientId >= 0) {
            // The disease id comes from the patient's locally stored contact flag.
            int diseaseId = DbHelper.getInstance().getContactFlag(patientId);
            context.startActivity(new Intent(context, ChangePtnAddChmTplActivity2.class).putExtra("disease_id", diseaseId)
                    .putExtra("patient_id", patientId)
                    .putExtra("template_id", templateId)
                    .putExtra("change_plan_reason", changePlanReason)
                    .putExtra("plan_id", planId));
        }
    }

    @Override
    public void onResult(Object result, int requestCode, ApiRequest request) {
        switch (requestCode){
            case 24:
                showToastRes(R.string.common_success_to_change);
                // With CLEAR_TOP, if a treatment plan screen is already in the task, the
                // activities above it are removed and that instance is brought to the front.
                startActivity(new Intent(this, PtnTreatPlanActivity.class).putExtra("patient_id", patientId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }
    }

    @Override
    protected void submitPlan(TreatmentPlan treatmentPlan) {
        // The category id is set before the request is built, so it is part of the submitted plan.
        treatmentPlan.setCategoryId(templateId);
        // Defaults are 0 for the plan id and an empty string for the reason.
        int planId = getIntent().getIntExtra("plan_id", 0);
        String changePlanReason = getIntent().getStringExtra("change_plan_reason") != null ? getIntent().getStringExtra("change_plan_reason"):"";
        new ChangeChemoPlanAltRequest(planId, changePlanReason, treatmentPlan, this, this, this).execute();
    }
}
