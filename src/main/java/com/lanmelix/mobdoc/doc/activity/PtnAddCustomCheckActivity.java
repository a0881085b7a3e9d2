/*
 * Custom tracking plan whose content is a list of check items. The user picks items in
 * CustomCheckItemActivity. The result is shown as comma-joined names and kept as a list in the
 * view's tag. savePlan checks that list, the start time, the period and the count before sending
 * PlanSaveRequest2. After a successful save the base class calls onCardAction, which logs an
 * analytics event.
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

public class PtnAddCustomCheckActivity extends PtnAddCustomPlanActivity
{
    public static void start(Context context, int patientId)
    {
        Intent i = new Intent(context, PtnAddCustomCheckActivity.class);
        i.putExtra("patient_id", patientId);
        context.startActivity(i);
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        // Renames the left label of the shared custom template row for check items.
        TextView nameView = (TextView) findViewById(R.id.custom_tpl_layout_id)
                .findViewById(R.id.common_left_id);
        nameView.setText(R.string.checking_item_text);
    }

    @Override
    protected void savePlan(String startTime, String planName, int templateId, boolean asyncTpl)
    {
        ArrayList items = (ArrayList) customTplView.getTag();
        // The checks run in order and only the first failure is shown. For example, an empty item
        // list hides a missing time, period or count.
        if (items == null || items.isEmpty())
        {
            showToastRes(R.string.select_check_item);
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
            // The item list comes last in this constructor call, after the async flag.
            new PlanSaveRequest2(this, this, this, patientId, startTime, planName,
                    templateId, asyncTpl, items).execute();
        }
    }

    @Override
    protected void onCustomTplClick()
    {
        // Passes the current selection, or null if nothing is chosen, so the picker can open with
        // it.
        CustomCheckItemActivity.start(this, (ArrayList) customTplView.getTag(),
                0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any OK result is used whatever its request code; cancelling keeps the previous
        // selection.
        if (resultCode == Activity.RESULT_OK)
        {
            ArrayList items = data.getParcelableArrayListExtra("selected_tag");

            customTplView.setText(ListJoinUtil.joinNamesByComma(items));
            customTplView.setTag(items);
        }
    }

    @Override
    protected void onCardAction()
    {
        Analytics.trackEvent(this, "patient_data_tracking", "patient_custom_checking_added");
    }
}
