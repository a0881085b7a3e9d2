/*
 * Opens the chemotherapy plan editor for a patient, pre-filled from a saved template. The start
 * method launches it with patient, disease and template ids. initViews checks the template id,
 * builds the parent screen and starts ChemoTemplateRequest. That request's onTemplate callback
 * replaces the disease id, builds the adapter from the template contents and fills the name, check
 * items and reminder fields. On save, submitPlan puts the template id on the plan before sending
 * TreatmentPlanSaveRequest.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatTplAdapter5;
import com.lanmelix.mobdoc.doc.bean.CarePlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateRequest;
import com.lanmelix.mobdoc.doc.request.ResetFirstItemListRequest;
import com.lanmelix.mobdoc.doc.request.TreatmentPlanSaveRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class PtnAddChmTplActivity2 extends PtnAddChmTplActivity implements
        ChemoTemplateRequest.ChemoTemplateCallback
{
    protected int templateId;

    /**
     * Starts nothing for a negative patient id. The disease_id extra is whatever
     * DbHelper.getContactFlag returns for that patient.
     */
    public static void start(Context context, int patientId, int templateId)
    {
        if (patientId >= 0)
        {
            final int diseaseId = DbHelper.getInstance().getContactFlag(patientId);

            Intent intent = new Intent(context, PtnAddChmTplActivity2.class)
                    .putExtra("disease_id", diseaseId)
                    .putExtra("patient_id", patientId)
                    .putExtra("template_id", templateId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        // A missing or negative template id closes the screen before the parent builds its views,
        // so no request is sent.
        templateId = getIntent().getIntExtra("template_id", -1);
        if (templateId < 0)
        {
            showToastRes(R.string.common_need_id);
            finish();
        } else
        {
            super.initViews(savedInstanceState);
            ChemoTemplateRequest request = new ChemoTemplateRequest(templateId, this);
            // The holder is tied to the request and the common frame layout before execute is
            // called.
            new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
            request.execute();
        }
    }

    @Override
    protected void submitPlan(TreatmentPlan plan)
    {
        // The template id is sent to the server as the plan's category id.
        plan.setCategoryId(templateId);
        new TreatmentPlanSaveRequest(plan, this, this, this).execute();
    }

    @Override
    public void onTemplate(CarePlan plan)
    {
        // The template's disease id overrides the one from the intent, and the new adapter is
        // keyed by it.
        diseaseId = plan.getDiseaseId();

        adapter = new TreatTplAdapter5(diseaseId, this, listView,
                new ResetFirstItemListRequest(plan.getContents()));
        adapter.setListener(this);
        adapter.refresh();

        diseaseNameView.setText(plan.getDiseaseName());
        planNameEdit.setText(plan.getName());
        // Puts the cursor after the loaded name; a null text gives position 0.
        planNameEdit.setSelection(planNameEdit.getText() == null ? 0 : planNameEdit
                .getText().length());
        setCheckItems(plan.getCheckItems());

        // The tag keeps the list index derived from the reminder days for later use, while the
        // text shows the raw day count.
        remindTimeView.setTag(Integer.valueOf(TreatFormat.remindIndexFromDays(plan
                .getRemindTime())));
        remindTimeView.setText(String.format("提前%d天", plan.getRemindTime()));
    }
}
