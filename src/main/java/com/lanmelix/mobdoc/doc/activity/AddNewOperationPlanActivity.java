/*
 * Turns the operation template form into a scheduled plan for one patient. The disease is fixed
 * from the contact data stored for that patient, and the picker is disabled. A start date is
 * chosen with a DatePickerDialog and kept as a Long in timeView's tag, where a sentinel value
 * means no date yet. Submit builds the template, requires a date and sends
 * OperationPlanPatientSaveRequest with the sync-to-template flag. A tag-67 response opens
 * PtnTreatPlanActivity with the returned score and finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.ScheduledTemplate;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.OperationPlanPatientSaveRequest;

import java.util.Calendar;

@HandleTitleBar(rightTextRes = R.string.common_confirm, titleRes = R.string
        .title_add_operation_data_track_plan, showCancel = true)
public class AddNewOperationPlanActivity extends AddNewOperationTplActivity implements DatePickerDialog.OnDateSetListener {
    private TextView timeView;
    private int patientId;

    public static Intent createIntent(Context context, int patientId) {
        Intent intent = new Intent(context, AddNewOperationPlanActivity.class);
        intent.putExtra("patient_id", patientId);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing extra yields -1. In that case only the toast is shown and the rest of the
        // setup below is skipped.
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
        } else {
            // The patient's contact flag serves as the disease type, and its alias as the display
            // name. The view is made non-clickable and loses its arrow, so the disease cannot be
            // changed.
            int type = DbHelper.getInstance().getContactFlag(patientId);
            String name = DbHelper.getInstance().getContactAlias(type);
            Disease disease = new Disease(type, name);
            diseaseView.setText(name);
            diseaseView.setCompoundDrawables(null, null, null, null);
            diseaseView.setClickable(false);
            diseaseView.setTag(disease);
            // timeView must be found before setSelectedTime, which writes to it.
            timeView = (TextView) startTimeView.findViewById(R.id.common_right_id);
            findViewById(R.id.common_start_time_id).setVisibility(View.VISIBLE);
            // this value marks "no time selected yet"
            setSelectedTime(-1234567891286413312L);
            asyncToTemplateView.setVisibility(View.VISIBLE);
            // The sync toggle starts selected, and submitTemplate reads it as the valid flag.
            asyncToTemplateView.setSelected(true);
            findViewById(R.id.one_key_send_layout_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_start_time_id:
                Calendar calendar = Calendar.getInstance();
                long time = dismissCurrentDialog();
                // With no date chosen yet, the picker opens on today.
                calendar.setTimeInMillis(time == -1234567891286413312L ? System.currentTimeMillis() : time);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar's month is zero-based, the same convention DatePickerDialog expects, so
                // no adjustment is needed.
                new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, this, year,
                        month, day).show();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The date is applied only while the picker is on screen.
        if (datePicker.isShown()) {
            Calendar calendar = Calendar.getInstance();
            // Only the date fields change, so the hour and minute are those of the moment the
            // callback runs.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            setSelectedTime(calendar.getTimeInMillis());
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest request) {
        switch (tag) {
            // Tag 67 is the plan-save response; all other tags go to the parent.
            case 67:
                showToastRes(R.string.common_success_to_add);
                onPlanSaved(result, tag, request);
                break;
            default:
                super.onResult(result, tag, request);
                break;
        }
    }

    @Override
    protected void submitTemplate() {
        trackConfirmEvent();
        try {
            // The template is built and checked before the date, so template errors are reported
            // first. Every RuntimeException becomes a toast.
            DiseaseTemplate template = buildTemplate();
            boolean valid = asyncToTemplateView.isSelected();
            long time = dismissCurrentDialog();
            if (time == -1234567891286413312L) {
                throw new RuntimeException(getString(R.string.require_time_input));
            }
            submitPlan(template, valid, time);
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    /**
     * Empty override: the parent's confirm event is skipped for plans.
     */
    @Override
    protected void trackConfirmEvent() {

    }

    @Override
    protected void onCardAction() {
        Analytics.trackEvent(this,
                "patient_data_tracking",
                "patient_surgery_plan_added");
    }

    protected void onPlanSaved(Object result, int tag, BaseApiRequest request) {
        // The response is unboxed as an Integer and passed as the score.
        PtnTreatPlanActivity.launchWithScore(this, patientId, (Integer) result);
        finish();
    }

    protected void submitPlan(DiseaseTemplate template, boolean valid, long time) {
        // Bundles the template, start time, patient and sync flag into one scheduled request body.
        ScheduledTemplate scheduled = new ScheduledTemplate(template, time, patientId, valid);
        new OperationPlanPatientSaveRequest(scheduled, this, this, this).execute();
    }

    public void setSelectedTime(long timestamp) {
        timeView.setTag(timestamp);
        // "%tY-%<tm-%<td" reuses the one long argument for year, month and day, which gives text
        // like 2020-03-07.
        timeView.setText(timestamp == -1234567891286413312L ? getAppManager().getString(R.string
                .require_time_input) : String.format("%tY-%<tm-%<td", timestamp));
    }

    /**
     * Returns the timestamp stored by setSelectedTime, for onClick and submitTemplate.
     */
    public long dismissCurrentDialog() {
        // A null tag is treated as the no-date sentinel, the same value submitTemplate and onClick
        // compare against.
        return timeView.getTag() == null ? -1234567891286413312L : (Long) timeView.getTag();
    }
}
