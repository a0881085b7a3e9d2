/*
 * Abstract base for the custom tracking plan screens. initViews requires a patient id and wires
 * the start-time row to a DatePickerDialog, which writes the picked date as text. When the parent
 * asks saveTemplate to save, this class reads the sync checkbox and the start-time text and hands
 * them to the subclass's savePlan, which checks its own content. After any successful request,
 * onResult calls the onCardAction hook, shows a toast and returns to the patient's plan list.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.Calendar;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R
        .string.custom_data_track_plan)
public abstract class PtnAddCustomPlanActivity extends AddCustomTplActivity implements
        DatePickerDialog.OnDateSetListener
{
    /**
     * Read from the intent in initViews; a value below 0 closes the screen.
     */
    protected int patientId;

    protected TextView startTimeView;

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        this.patientId = getIntent().getIntExtra("patient_id", -1);
        if (this.patientId < 0)
        {
            showToastRes(R.string.common_need_id);
            finish();
        } else
        {
            // The parent's views are built only for a valid id, so the start-time setup below
            // never runs after finish.
            super.initViews(savedInstanceState);
            ((TextView) findViewById(R.id.right_text_id)).setText(R.string.common_confirm);
            View view = findViewById(R.id.start_time_layout_id);
            TextView nameView = (TextView) view.findViewById(R.id.common_left_id);
            nameView.setText(R.string.common_start_time);
            startTimeView = (TextView) view.findViewById(R.id.common_right_id);
            startTimeView.setHint(R.string.click_to_select);
            // The whole row, not just its text, opens the date picker through onClick.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.ptn_add_custom_plan_layout);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.start_time_layout_id:
                // Reads the shown date back as yyyy-MM-dd, so the picker reopens on the last
                // chosen day. Calendar.MONTH is 0-based, which is what DatePickerDialog expects.
                String date = startTimeView.getText().toString().trim();
                int year = DateUtils.getDateField(date, "yyyy-MM-dd", Calendar.YEAR);
                int month = DateUtils.getDateField(date, "yyyy-MM-dd", Calendar.MONTH);
                int dayOfMonth = DateUtils.getDateField(date, "yyyy-MM-dd", Calendar.DATE);
                new DatePickerDialog(this, this, year, month, dayOfMonth).show();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected abstract void onCustomTplClick();

    @Override
    protected void saveTemplate(String planName, int templateId)
    {
        // The shared checkbox decides whether the plan is also kept as a template.
        boolean asyncTpl = ((CheckBox) findViewById(R.id.common_check_id)).isChecked();
        savePlan(startTimeView.getText().toString().trim(), planName, templateId, asyncTpl);
    }

    protected abstract void savePlan(String startTime, String planName, int templateId,
            boolean asyncTpl);

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker's month is 0-based, so 1 is added. For example, monthOfYear 0 and day 5
        // become -01-05. The result matches the yyyy-MM-dd format parsed in onClick.
        startTimeView.setText(String.format("%1$d-%2$02d-%3$02d", year, monthOfYear + 1,
                dayOfMonth));
    }

    @Override
    public void onResult(Object result, int reqCode, BaseApiRequest request)
    {
        // Runs the subclass analytics hook before the toast and the clear-top jump to
        // PtnTreatPlanActivity for this patient.
        onCardAction();
        showToastRes(R.string.common_save_successed);
        PtnTreatPlanActivity.launchClearTop(this, patientId);
    }

    /**
     * Does nothing by default; the custom plan subclasses override it to log their event.
     */
    protected void onCardAction() {}

}
