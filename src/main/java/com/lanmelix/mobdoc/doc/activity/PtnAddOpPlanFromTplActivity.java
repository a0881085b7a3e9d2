/*
 * Operation plan editor pre-filled from an operation template. initViews reads the template id and
 * loads it with OperationTemplateGetRequest. onResult routes request code 71 to showTemplateDetail
 * and hands every other code to AddNewOperationPlanActivity. submitPlan stamps the template id on
 * the plan before the parent sends it.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DiseaseContent;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.OperationTemplateGetRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class PtnAddOpPlanFromTplActivity extends AddNewOperationPlanActivity
{
    /**
     * The template id from the intent, or -1 if it is absent; submitPlan copies it into the plan.
     */
    private int planId;

    public static Intent createIntent(Context context, int patientId, int planId)
    {
        Intent i = new Intent(context, PtnAddOpPlanFromTplActivity.class);
        i.putExtra("patient_id", patientId);
        i.putExtra("id", planId);
        return i;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        // Read after super.initViews, so the parent's views already exist when they are locked
        // below.
        planId = getIntent().getIntExtra("id", -1);
        if (planId < 0)
        {
            // Without an id only a toast is shown, and no template is loaded.
            showToastRes(R.string.common_need_id);
        } else
        {
            operationNameView.setClickable(false);
            operationNameValue.setCompoundDrawables(null, null, null, null);
            OperationTemplateGetRequest request = new OperationTemplateGetRequest(planId,
                    this,
                    this);
            new InitLoadHolder<>(request, getFrameLayout());
            request.execute();
        }
    }

    @Override
    public void onResult(Object result, int reqCode, BaseApiRequest request)
    {
        switch (reqCode)
        {
            // Results with code 71 are cast to DiseaseContent and shown as the template detail.
            case 71:
                showTemplateDetail((DiseaseContent) result);
                break;
            default:
                super.onResult(result, reqCode, request);
                break;
        }
    }

    @Override
    protected void submitPlan(DiseaseTemplate plan, boolean asyncTpl, long startTime)
    {
        // The template id must be set before the parent sends the plan.
        plan.setTemplateId(planId);
        super.submitPlan(plan, asyncTpl, startTime);
    }
}
