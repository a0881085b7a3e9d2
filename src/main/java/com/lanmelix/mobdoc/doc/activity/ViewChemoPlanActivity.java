/*
 * Shows a patient's chemotherapy plan as a list and offers edit and change actions. createAdapter
 * builds a HiddenItemAdapter over a PatientChemoPlanRequest keyed by tag1. When the request
 * delivers its SectionList, onResult shows the edit button and the header only if the plan allows
 * editing or changing, and puts the subtitle into the title. Each action logs an analytics event
 * before opening its screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.HiddenItemAdapter;
import com.lanmelix.mobdoc.doc.adapter.LoadingListAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.SectionList;
import com.lanmelix.mobdoc.doc.request.BeanListRequest2;
import com.lanmelix.mobdoc.doc.request.PatientChemoPlanRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(
        showCancel = true,
        rightTextRes = R.string.common_edit
)
public class ViewChemoPlanActivity extends ViewPlanBaseActivity implements BeanListRequest2.ResultCallback<SectionList> {


    @Override
    protected LoadingListAdapter createAdapter(ViewGroup parentLayout, ListView listView, int tag1, int tag2) {
        return createChemoAdapter(parentLayout, listView, tag1, tag2);
    }

    public static void start(Context context, int planId, int patientId, String name) {
        // The plan id goes in as "id", the patient as "patient_id" and the name as "name".
        context.startActivity(new Intent(context, ViewChemoPlanActivity.class)
                .putExtra("id", planId).putExtra("name", name)
                .putExtra("patient_id", patientId));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Analytics.onEvent(this, "treatment_chemo_plan_details", "goto_treatment_chemo_plan_edit");
                // The edit screen is started for a result with request code 100.
                PtnEditChmPlanActivity.startEdit(this, planId, patientId, 100);
                break;
            case R.id.common_header_id:
                Analytics.onEvent(this, "treatment_chemo_plan_details", "goto_treatment_chemo_plan_change");
                ChangePlanActivity.start(this, planId, patientId);
                break;
        }
    }

    /**
     * 创建适配器对象
     */
    protected HiddenItemAdapter createChemoAdapter(ViewGroup parentLayout, ListView listView, int key1, int key2) {
        // key1 is the only key passed to the request.
        PatientChemoPlanRequest request = new PatientChemoPlanRequest(key1);
        // Registered as both state and result listener, so onResult receives the loaded
        // SectionList.
        request.addStateListener(this);
        request.setCallback(this);
        request.addListener(this);
        return new HiddenItemAdapter(parentLayout, request, listView);
    }

    @Override
    public void onResult(SectionList sectionList) {
        String text;
        View view = findViewById(R.id.right_text_id);
        // Both actions stay hidden unless the loaded plan allows them.
        view.setVisibility(sectionList.isEditable() ? View.VISIBLE : View.GONE);
        view = findViewById(R.id.common_header_id);
        view.setVisibility(sectionList.isChangeable() ? View.VISIBLE : View.GONE);
        // A null or empty subtitle keeps the title already shown.
        text = sectionList.getSubtitle() == null ? "" : sectionList.getSubtitle();
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }
}
