/*
 * Variant of the patient chemo template creation screen used when changing an existing plan.
 * Instead of saving a new plan, submitPlan sends a change request carrying the plan id and change
 * reason taken from the intent. On result code 24 it confirms, logs the change, opens the
 * patient's treatment plan screen with the score from the result, and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import android.content.Intent;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;
import com.lanmelix.mobdoc.doc.request.ChangeChemoPlanRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;

/**
 * 从患者修改化疗计划界面创建计划模板
 */
public class ChangePtnAddChmTplActivity extends PtnAddChmTplActivity {

    public static void start(Context context, int patientId, int planId, String changePlanReason) {
        // A negative patient id launches nothing, without any message.
        if (patientId >= 0) {
            // The disease id is looked up locally from the patient's contact flag and passed along
            // as an extra.
            int diseaseId = DbHelper.getInstance().getContactFlag(patientId);
            context.startActivity(new Intent(context, ChangePtnAddChmTplActivity.class).putExtra("disease_id", diseaseId)
                    .putExtra("patient_id", patientId)
                    .putExtra("change_plan_reason", changePlanReason)
                    .putExtra("plan_id", planId));
        }
    }

    @Override
    protected void submitPlan(TreatmentPlan treatmentPlan) {
        // A missing reason is sent as an empty string; a missing plan id as 0.
        String changeReason = getIntent().getStringExtra("change_plan_reason") != null ? getIntent().getStringExtra("change_plan_reason") : "";
        int planId = getIntent().getIntExtra("plan_id", 0);
        new ChangeChemoPlanRequest(planId, changeReason, treatmentPlan, this, this, this).execute();
    }
    @Override
    public void onResult(Object result, int requestCode, ApiRequest request) {
        // Only code 24 is acted on; any other result code is ignored.
        switch (requestCode){
            case 24:
                showToastRes(R.string.common_success_to_change);
                Analytics.logEvent(ChangePtnAddChmTplActivity.this, "treatment_plan_change", "treatment_plan_changed");
                // A result that is not an Integer gives a score of 0.
                PtnTreatPlanActivity.launchWithScore(this, patientId, (result instanceof Integer) ? (int)result : 0);
                finish();
                break;
        }
    }
}
