/*
 * Shows a patient's follow-up plan as a list and offers an edit entry only when the loaded plan
 * says it is editable. The base class reads the ids and then calls createAdapter, which wires a
 * FollowupPlanPatientRequest into a ListItemHideAdapter. The request's result comes back through
 * onResult, which toggles the edit button and replaces the title with the patient name. Tapping
 * edit opens the follow-up plan editor with request code 100; the base onActivityResult answers
 * that code by refreshing the adapter.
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
import com.lanmelix.mobdoc.doc.adapter.ListItemHideAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.FollowTaskList;
import com.lanmelix.mobdoc.doc.request.FollowupPlanPatientRequest;
import com.lanmelix.mobdoc.doc.request.BeanListRequest2;

/**
 * 查看随访计划 界面<br>
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_edit)
public class ViewFollowPlanActivity extends ViewPlanBaseActivity implements BeanListRequest2.ResultCallback<FollowTaskList> {

    /**
     * Both the plan id and the patient id must be non-negative, or the base initViews shows a
     * toast and finishes.
     */
    public static void start(Context context, int planId, int patientId, String patientName) {
        context.startActivity(new Intent(context, ViewFollowPlanActivity.class)
                .putExtra("id", planId)
                .putExtra("name", patientName).putExtra("patient_id", patientId));
    }

    @Override
    public void initViews(final Bundle b) {
        super.initViews(b);
        findViewById(R.id.common_header_id).setVisibility(View.GONE);
    }

    @Override
    protected ListItemHideAdapter createAdapter(final ViewGroup container, final ListView listView, final int planId, final int patientId) {
        FollowupPlanPatientRequest request = new FollowupPlanPatientRequest(planId);
        request.addStateListener(this);
        request.setCallback(this);
        request.addListener(this);
        return new ListItemHideAdapter(container, request, listView);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Analytics.onEvent(this, "FUPdetails", "goto_FUPedit");
                // Request code 100 must match the case in the base onActivityResult, which
                // refreshes the list only for that code with RESULT_OK.
                PtnEditFollowPlanActivity.startEdit(this, planId, patientId, 100);
                break;
        }
    }

    @Override
    public void onResult(FollowTaskList result) {
        // Editability comes from the loaded result, so the button is recomputed on every load,
        // including the reload after editing.
        findViewById(R.id.right_text_id).setVisibility(result.isEditable() ? View.VISIBLE : View.GONE);
        // A null or empty name is skipped, so the title set from the "name" extra stays in place.
        String patientName = result.getPatientName() == null ? "" : result.getPatientName();
        if (!TextUtils.isEmpty(patientName)) {
            titleView.setText(patientName);
        }
    }
}
