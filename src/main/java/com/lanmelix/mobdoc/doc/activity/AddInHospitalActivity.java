/*
 * Runs the form for creating an in-hospital arrangement. The user picks a patient through
 * SelectInHosPatientActivity, a date through CalendarFragment and a reminder through
 * RemindDayFragment, and may type a remark. The title bar's right text then validates the input
 * and sends an InHospitalPatientSaveRequest. The chosen date and reminder value live in the tags
 * of dateView and subscribeView rather than in fields, and they are read back from there on
 * submit. Each step records an analytics event. When the save request answers with tag 105, the
 * screen broadcasts refresh intents, returns RESULT_OK and finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.CalendarFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindDayFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.Date;

@HandleTitleBar(rightTextRes = R.string.title_finish, titleRes = R.string.title_create_in_hospital, showCancel = true)
public class AddInHospitalActivity extends LoadingActivity implements View.OnClickListener, CalendarFragment
        .OnDateSelectedListener, RemindDayFragment.DaySelectListener, ResponseListener<Object> {
    protected EditText remarkEdit;
    protected TextView patientNameView, dateView, subscribeView;
    /**
     * Either this or inHospitalPatientId identifies the picked patient; both stay 0 until the
     * selection screen returns.
     */
    protected int patientId;
    protected int inHospitalPatientId;
    protected String patientName;

    public static Intent createIntent(Context context, Date date) {
        return new Intent(context, AddInHospitalActivity.class).putExtra("extra_date", date);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_in_hospital_layout);
        findViewById(R.id.common_hint_id).setVisibility(View.VISIBLE);
        findViewById(R.id.patient_layout_id).setOnClickListener(this);
        findViewById(R.id.in_hospital_date_layout_id).setOnClickListener(this);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.patient_subscribe_layout_id).setOnClickListener(this);
        // Falls back to today when the caller passed no date, so the date tag is never null after
        // setup.
        Date date = (Date) getIntent().getSerializableExtra("extra_date");
        if (date == null) {
            date = new Date();
        }
        remarkEdit = (EditText) findViewById(R.id.common_remark_id);
        patientNameView = (TextView) findViewById(R.id.common_patient_name_id);
        dateView = (TextView) findViewById(R.id.in_hospital_date_id);
        dateView.setTag(date);
        dateView.setText(DateUtils.formatDate(date.getTime(), "yyyy-MM-dd"));
        subscribeView = (TextView) findViewById(R.id.patient_subscribe_id);
        // Index 0 gives the first reminder entry as the default, and this also fills the
        // subscribeView tag that submit reads.
        setRemindDay(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text_id:
                trackSubmitClick();
                // The bitwise OR is zero only when both IDs are zero, so one nonzero ID is enough
                // to pass; for example 0 | 7 gives 7.
                if ((patientId | inHospitalPatientId) == 0) {
                    showToastRes(R.string.common_select_patient);
                    return;
                }
                String date = dateView.getText().toString().trim();
                if (TextUtils.isEmpty(date)) {
                    showToastRes(R.string.set_in_hospital_date);
                    return;
                }
                // The tag holds the reminder value that setRemindDay stored, not the index that
                // was picked.
                Integer day = (Integer) subscribeView.getTag();
                int remindDay = day == null ? 0 : day;
                String remark = remarkEdit.getText().toString().trim();
                submitArrangement(patientId, inHospitalPatientId, patientName, date, remindDay, remark);
                break;
            case R.id.patient_layout_id:
                Analytics.trackEvent(AddInHospitalActivity.this,
                        "hospital_arrangement_add",
                        "goto_hospital_arrangement_patient_select");
                // Passes the OR of the two IDs as the current selection, which equals the nonzero
                // one when the other is 0. Request code 1 is matched in onActivityResult.
                startActivityForResult(SelectInHosPatientActivity.createIntent(this, patientId | inHospitalPatientId),
                        1);
                break;
            case R.id.in_hospital_date_layout_id:
                onCardAction();
                // Opens the calendar on the Date currently held in the view's tag.
                CalendarFragment.newInstance((Date) dateView.getTag()).show(getSupportFragmentManager(), null);
                break;
            case R.id.patient_subscribe_layout_id:
                trackSelectRemindClick();
                // This passes the stored reminder value back to the dialog, not its index.
                Integer tag = (Integer) subscribeView.getTag();
                if (tag == null) {
                    tag = 0;
                }
                RemindDayFragment.newInstance(tag).show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is only read for a successful result of request 1. Missing extras leave the IDs at
        // 0 and the name null.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            patientId = data.getIntExtra("patient_id", 0);
            inHospitalPatientId = data.getIntExtra("in_hospital_patient_id", 0);
            patientName = data.getStringExtra("name");
            patientNameView.setText(patientName);
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest request) {
        // Tag 105 identifies the save response; other tags are ignored.
        if (tag == 105) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_patient_card"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pull_refresh_params"));
            trackAddedEvent();
            // RESULT_OK is set before finish so that the caller receives it.
            setResult(RESULT_OK);
            // The result is unboxed as an Integer count and handed with the request's date to
            // onMessage, which is empty here.
            onMessage((Integer) result, ((InHospitalPatientSaveRequest) request).getDate());
            finish();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Only records the time-selected analytics event; the view update follows.
        dismissCurrentDialog();
        dateView.setText(DateUtils.formatDate(date.getTime(), "yyyy-MM-dd"));
        dateView.setTag(date);
    }

    @Override
    public void onDaySelected(int daysIndex) {
        trackRemindSelected();
        setRemindDay(daysIndex);
    }

    /**
     * Reminder names and values are parallel resource arrays indexed by the same position. The
     * index must be valid for both, and the tag keeps the value while the text shows the name.
     */
    public void setRemindDay(int index) {
        String[] dayNames = getResources().getStringArray(R.array.remind_day_name);
        int[] days = getResources().getIntArray(R.array.remind_day_index);
        subscribeView.setText(dayNames[index]);
        subscribeView.setTag(days[index]);
    }

    public void submitArrangement(int patientId, int inHospitalPatientId, String name, String date, int remind,
                                  String remark) {
        // The activity is passed as each of the first three arguments, and the response comes back
        // through onResult.
        new InHospitalPatientSaveRequest(this, this, this, patientId, inHospitalPatientId, name, date, remind,
                remark).execute();
    }

    /**
     * Does nothing in this class; it is called with the count and date after a successful save.
     */
    public void onMessage(int countLeft, String date) {

    }

    /**
     * Records a tap on the submit button, before any validation runs.
     */
    public void trackSubmitClick() {
        Analytics.trackEvent(AddInHospitalActivity.this,
                "hospital_arrangement_add",
                "hospital_arrangement_add");
    }

    public void trackAddedEvent() {
        Analytics.trackEvent(AddInHospitalActivity.this,
                "hospital_arrangement_add",
                "hospital_arrangement_added");
    }

    /**
     * Records that the date picker was opened.
     */
    public void onCardAction() {
        Analytics.trackEvent(AddInHospitalActivity.this,
                "hospital_arrangement_add",
                "select_hospital_time");
    }

    public void dismissCurrentDialog() {
        Analytics.trackEvent(AddInHospitalActivity.this,
                "hospital_arrangement_add",
                "hospital_time_selected");
    }

    public void trackSelectRemindClick() {
        Analytics.trackEvent(AddInHospitalActivity.this,
                "hospital_arrangement_add",
                "select_remind_time");
    }

    public void trackRemindSelected() {
        Analytics.trackEvent(AddInHospitalActivity.this,
                "hospital_arrangement_add",
                "remind_time_selected");
    }
}
