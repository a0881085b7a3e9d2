/*
 * Custom tracking plan built from exam or survey selections. ExamCustomTplTabActivity returns its
 * choice inside a bundle. The choice is shown as comma-joined names and stored in the view's tag.
 * savePlan checks that list, the start time, the period and the count in that order. It then sends
 * PlanSaveRequest2 with the tags placed right after the patient id. A successful save triggers the
 * exam analytics event through onCardAction.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.PlanSaveRequest2;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;

public class PtnAddCustomExamActivity extends PtnAddCustomPlanActivity
{
    public static void start(Context context, int patientId)
    {
        Intent i = new Intent(context, PtnAddCustomExamActivity.class);
        i.putExtra("patient_id", patientId);
        context.startActivity(i);
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        TextView nameView = (TextView) findViewById(R.id.custom_tpl_layout_id)
                .findViewById(R.id.common_left_id);
        // Renames the shared custom row's left label to the exam and survey title.
        nameView.setText(R.string.common_exam_survey);
    }

    @Override
    protected void savePlan(String startTime, String planName, int templateId, boolean asyncTpl)
    {
        ArrayList tags = (ArrayList) customTplView.getTag();
        // An empty or missing tag list stops the save with the select-exam toast before any other
        // field is checked.
        if (tags == null || tags.isEmpty())
        {
            showToastRes(R.string.select_exam);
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
            // The tags come before the start time here, unlike the check-item call, so a different
            // PlanSaveRequest2 constructor is chosen.
            new PlanSaveRequest2(this, this, this, patientId, tags,
                    startTime, planName, templateId, asyncTpl)
                    .execute();
        }
    }

    @Override
    protected void onCustomTplClick()
    {
        // Sends the current tag list, which may be null, so the tab screen can open with the
        // earlier choice.
        ExamCustomTplTabActivity.startWithBundle(this,
                (ArrayList) customTplView.getTag(),
                0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            // The list arrives nested: the selected_bundle_tag bundle holds it under select_tag. A
            // missing bundle leaves the current choice as it is.
            Bundle result = data.getBundleExtra("selected_bundle_tag");
            if (result != null)
            {
                ArrayList tags = result.getParcelableArrayList("select_tag");
                customTplView.setText(ListJoinUtil.joinNamesByComma(tags));
                customTplView.setTag(tags);
            }
        }
    }

    @Override
    protected void onCardAction()
    {
        Analytics.trackEvent(this, "patient_data_tracking", "patient_custom_exam_added");
    }
}
