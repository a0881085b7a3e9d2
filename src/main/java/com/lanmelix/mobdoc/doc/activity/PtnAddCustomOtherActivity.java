/*
 * Custom tracking plan whose content is free text instead of a picked list. initViews shows the
 * text field, caps it at 30 characters and hides the custom template row, so onCustomTplClick has
 * nothing to open. savePlan requires the trimmed text, the start time, the period and the count.
 * It then sends PlanSaveRequest2 with the text as the last argument.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.PlanSaveRequest2;
import com.lanmelix.mobdoc.tracking.Analytics;

public class PtnAddCustomOtherActivity extends PtnAddCustomPlanActivity
{
    private EditText otherInput;

    public static void start(Context context, int patientId)
    {
        Intent i = new Intent(context, PtnAddCustomOtherActivity.class);
        i.putExtra("patient_id", patientId);
        context.startActivity(i);
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        findViewById(R.id.other_layout_id).setVisibility(View.VISIBLE);
        otherInput = (EditText) findViewById(R.id.other_layout_id).findViewById(R.id.other_id);
        // Input is limited to 30 characters as it is typed.
        otherInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        // Hiding this row removes the only control that would call onCustomTplClick.
        findViewById(R.id.custom_tpl_layout_id).setVisibility(View.GONE);
    }

    @Override
    protected void savePlan(String startTime, String planName, int templateId, boolean asyncTpl)
    {
        // Input made only of spaces counts as empty after trim.
        String content = otherInput.getText().toString().trim();
        if (TextUtils.isEmpty(content))
        {
            showToastRes(R.string.input_datatrack_info);
        } else if (TextUtils.isEmpty(startTime))
        {
            showToastRes(R.string.select_start_time);
        } else if (TextUtils.isEmpty(periodView.getText().toString().trim()))
        {
            showToastRes(R.string.select_send_period);
        } else if (TextUtils.isEmpty(countView.getText().toString().trim()))
        {
            showToastRes(R.string.select_send_count);
        } else
        {
            new PlanSaveRequest2(this, this, this, patientId, startTime, planName,
                    templateId, asyncTpl, content).execute();
        }
    }

    @Override
    protected void onCustomTplClick() {}

    @Override
    protected void onCardAction()
    {
        Analytics.trackEvent(this, "patient_data_tracking", "patient_custom_other_added");
    }
}
