/*
 * Chemo template picker used while changing a patient's plan. It reads the plan id and change
 * reason from the intent and passes them into both template fragments and into the add-template
 * screen. That way each path ends in a change request rather than a new plan. The parent's tabbed
 * screen is reused; only fragment creation and the add click are replaced.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.ChangeMineChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangePtnComChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.EmptyFragment;

/**
 * 修改化疗计划
 */
public class ChangePtnChmTplActivity extends PtnChmTemplateActivity {
    private int planId;
    private String changeReason;

    public static void start(Context context, int patientId, int planId ,String changeReason){
        // The patient id uses the key patient_id_tag, unlike the other screens in this flow.
        context.startActivity(new Intent(context, ChangePtnChmTplActivity.class)
                .putExtra("patient_id_tag", patientId)
                .putExtra("change_plan_reason", changeReason)
                .putExtra("plan_id", planId));
    }

    @Override
    public void initViews(Bundle args) {
        // Both fields are set before super.initViews, so they already hold their values for
        // anything that call triggers, such as the fragment factories below.
        changeReason = getIntent().getStringExtra("change_plan_reason") != null ? getIntent().getStringExtra("change_plan_reason"):"";
        planId = getIntent().getIntExtra("plan_id", 0);
        super.initViews(args);
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled here; other click ids do nothing and are not passed to
        // the parent.
        switch (v.getId()){
            case R.id.common_add_id:
                ChangePtnAddChmTplActivity.start(this, patientId, planId, changeReason);
                break;
        }
    }

    @Override
    protected Fragment createCommonFragment() {
        // A negative patient id shows an empty fragment instead of templates.
        return patientId < 0 ? new EmptyFragment() : ChangePtnComChmTplFragment.newInstance(patientId, planId, changeReason);
    }

    @Override
    protected Fragment onCardAction() {
        return patientId < 0 ? new EmptyFragment()
                :ChangeMineChmTplFragment.newInstance(patientId, planId, changeReason);
    }
}
