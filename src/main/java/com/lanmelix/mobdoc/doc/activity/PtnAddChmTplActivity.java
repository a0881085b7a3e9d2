/*
 * Creates a new chemotherapy plan for one patient on top of the template-editing page it extends.
 * launch looks up the patient's disease id in the local database and passes both ids. initViews
 * closes the page when the patient id is missing. The confirm button validates the name, the items
 * and the first item's time, then builds a TreatmentPlan and submits it. A successful save
 * (request 24) opens the patient's plan page with the returned value and closes this one, while
 * other clicks and results go to the parent class.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;
import com.lanmelix.mobdoc.doc.request.SavePatientChemoPlanRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

/**
 * 添加患者的化疗方案
 */
public class PtnAddChmTplActivity extends AddChmTplActivity {
    /**
     * 启动方法
     *
     * @param context   上下文
     * @param patientId 患者id
     */
    public static void launch(Context context, int patientId) {
        // A negative patient id starts nothing.
        if (patientId >= 0) {
            int diseaseId = DbHelper.getInstance().getContactFlag(patientId);
            context.startActivity(
                    new Intent(context, PtnAddChmTplActivity.class).putExtra("disease_id", diseaseId).putExtra("patient_id", patientId)
            );
        }
    }

    /**
     * 患者id
     */
    protected int patientId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Defaults to -1, so a missing extra fails validation.
        patientId = getIntent().getIntExtra("patient_id", -1);
        validatePatientId(patientId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                //确认提交
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                String planName = planNameEdit.getText() == null ? "" : planNameEdit.getText().toString().trim();

                if (TextUtils.isEmpty(planName)) {//名字必填
                    showToast(getString(R.string.require_name_for_treatment_plan));
                    planNameEdit.requestFocus();
                    return;
                }

                List<TreatmentItem> itemList = adapter.getItems();
                // An empty item list is rejected, and focus still goes to the name field.
                if (itemList.isEmpty()) {//条目至少有一条
                    showToast(getString(R.string.require_at_least_1_treatment_content));
                    planNameEdit.requestFocus();
                    return;
                }

                TreatmentItem firstItem = itemList.get(0);
                String firstTime = firstItem.getItemGapTime() == null ? "" : firstItem.getItemGapTime().trim();//时间必填
                String firstDate = firstItem.getExecuteDate() == null ? "" : firstItem.getExecuteDate().trim();//时间必填
                // Only the first item is checked: it needs either a gap time or an execute date,
                // and if both are blank after trimming, the hint is shown.
                if (TextUtils.isEmpty(firstTime) && TextUtils.isEmpty(firstDate)) {
                    showToastRes(R.string.require_time_input);
                    return;
                }

                String diseaseName = diseaseNameView.getText() == null ? "" : diseaseNameView.getText().toString();
                List<CheckItem> checkItemList = getCheckItems();
                // With no tag the reminder is 1 day; otherwise the tag is an index that
                // TreatFormat converts to days.
                int remindDays = remindTimeView.getTag() == null ? 1 : TreatFormat.remindDaysFromIndex((Integer) remindTimeView.getTag());
                // The flag comes from the selected state of the async_to_template_id view.
                boolean modelValue = findViewById(R.id.async_to_template_id).isSelected();

                // The two leading ids are passed as -1, and the patient id is attached.
                TreatmentPlan plan = new TreatmentPlan(-1, -1, planName, diseaseId, diseaseName, patientId, itemList, checkItemList, remindDays, modelValue);

                submitPlan(plan);//提交新建请求
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResult(Object result, int requestId, ApiRequest request) {
        switch (requestId) {
            case 24:
                Analytics.onEvent(this, "patient_data_tracking", "patient_chemo_plan_added");
                showToastRes(R.string.common_success_to_add);
                // The result is cast to Integer and passed along, so any other type would throw.
                PtnTreatPlanActivity.launchWithScore(this, patientId, (Integer) result);
                finish();
                break;
            default:
                super.onResult(result, requestId, request);
                break;
        }
    }

    /**
     * 提交新建请求
     *
     * @param newPlan 新的方案
     */
    protected void submitPlan(TreatmentPlan newPlan) {
        new SavePatientChemoPlanRequest(newPlan, this, this, this).execute();
    }

    /**
     * 校验患者id
     *
     * @param patientId 患者id
     */
    protected void validatePatientId(int patientId) {
        // Finishing here does not stop the caller's remaining work, and initViews returns
        // normally.
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        }
    }
}
