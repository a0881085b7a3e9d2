/*
 * Shows a patient's surgery plan through the shared plan-viewing base. The base checks the ids and
 * calls createAdapter, which ties an OperationPlanPatientRequest to a SimpleRequestAdapter. The
 * loaded OperationList arrives in onResult, which shows the edit button only for editable plans
 * and titles the screen with the patient name. Edit opens the surgery plan editor with a plain
 * startActivity, so no result comes back to trigger the base refresh.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleRequestAdapter;
import com.lanmelix.mobdoc.doc.bean.OperationList;
import com.lanmelix.mobdoc.doc.request.OperationPlanPatientRequest;
import com.lanmelix.mobdoc.doc.request.BeanListRequest2;

/**
 * 查看手术方案 <br>
 */
public class ViewOperationPlanActivity extends ViewPlanBaseActivity implements BeanListRequest2.ResultCallback<OperationList> {


    /**
     * No "name" extra is set, so the base onCreate shows an empty title until onResult supplies a
     * patient name.
     */
    public static Intent buildIntent(Context context, int patientId, int planId) {
        Intent intent = new Intent(context, ViewOperationPlanActivity.class);
        intent.putExtra("id", planId);
        intent.putExtra("patient_id", patientId);
        return intent;
    }

    @Override
    public void initViews(final Bundle b) {
        super.initViews(b);
        findViewById(R.id.common_header_id).setVisibility(View.GONE);
    }

    @Override
    protected SimpleRequestAdapter createAdapter(ViewGroup container, ListView listView, int planId, int patientId) {
        OperationPlanPatientRequest request = new OperationPlanPatientRequest(planId);
        request.setCallback(this);
        request.addListener(this);
        request.addStateListener(this);
        return new SimpleRequestAdapter(container, request, listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Analytics.onEvent(this, "surgery_plan_details", "goto_surgery_plan_edit");
                Intent intent = PtnEditOperationPlanActivity.createIntent(this, patientId, planId);
                // Because the editor is not started for a result, returning from it does not
                // reload this list.
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResult(OperationList result) {
        findViewById(R.id.right_text_id).setVisibility(result.isEditable() ? View.VISIBLE : View.GONE);
        // A null name becomes empty and is skipped, keeping the current title.
        String patientName = result.getPatientName() == null ? "" : result.getPatientName();
        if (!TextUtils.isEmpty(patientName)) {
            titleView.setText(patientName);
        }
    }

}
