/*
 * Form for creating a calendar schedule with a title, an optional patient, start and end times,
 * reminder choices for the patient and the doctor, and a remark. Working values are kept in view
 * tags: Long millis on the start and end texts, an Integer reminder index on each reminder row,
 * and a patient id on patientText. The pickers write back through onTimeSelected,
 * onDayTimeSelected and onActivityResult. Saving checks the title and the time order, builds a
 * Schedule2 and sends it with submitSchedule. A result with tag 39 opens the created item's time
 * screen and closes this form.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Schedule2;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.FullTimePickFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindFragment2;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CalendarSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.ConstantMapUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.Calendar;

@HandleTitleBar(titleRes = R.string.title_add_schedule, rightTextRes = R.string.common_save, showCancel = true)
public class AddScheduleActivity extends LoadingActivity implements View.OnClickListener, FullTimePickFragment.TimeSetListener, RemindFragment2.Remind2Listener, ResponseListener<Object> {

    protected EditText titleEdit;
    protected TextView patientText;
    protected TextView startTimeText;
    protected TextView endTimeText;
    protected View patientRemindView;
    protected TextView patientRemindText;
    protected View remindMeView;
    protected TextView remindMeText;
    protected EditText remarkEdit;

    /**
     * Created on the first click on a reminder row and reused for both rows. The view id given to
     * showAt comes back in onDayTimeSelected to pick which row to update.
     */
    private RemindFragment2 remindFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_schedule_layout);

        findViewById(R.id.right_text_id).setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.name_id);
        findViewById(R.id.common_patient_name_id).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_patient_name_id).findViewById(R.id.common_left_id)).setText(R.string.common_patient);
        patientText = (TextView) findViewById(R.id.common_patient_name_id).findViewById(R.id.common_right_id);
        findViewById(R.id.common_start_time_id).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_start_time_id).findViewById(R.id.common_left_id)).setText(R.string.common_start);
        startTimeText = (TextView) findViewById(R.id.common_start_time_id).findViewById(R.id.common_right_id);
        findViewById(R.id.common_end_time_id).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_end_time_id).findViewById(R.id.common_left_id)).setText(R.string.common_end);
        endTimeText = (TextView) findViewById(R.id.common_end_time_id).findViewById(R.id.common_right_id);
        patientRemindView = findViewById(R.id.common_patient_remind_id);
        patientRemindView.setOnClickListener(this);
        ((TextView) patientRemindView.findViewById(R.id.common_left_id)).setText(R.string.common_remind_patient);
        patientRemindText = (TextView) patientRemindView.findViewById(R.id.common_right_id);
        // Seeding both rows with index 1 gives each tag an Integer before save reads them, so
        // unboxing in the save branch never meets null.
        onDayTimeSelected(patientRemindView.getId(), 1);
        remindMeView = findViewById(R.id.common_remind_me_id);
        remindMeView.setOnClickListener(this);
        ((TextView) remindMeView.findViewById(R.id.common_left_id)).setText(R.string.common_remind_me);
        remindMeText = (TextView) remindMeView.findViewById(R.id.common_right_id);
        onDayTimeSelected(remindMeView.getId(), 1);
        remarkEdit = (EditText) findViewById(R.id.common_edit_text_id);

        // The default start is the next whole hour and the end is one hour later. For example, at
        // 14:37 the minute is set to 0 (14:00), and adding an hour gives a 15:00 start and a 16:00
        // end. Seconds and milliseconds are not cleared, so they stay in the stored millis.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        // %tY, %tm, %td, %tH and %tM give the year, month, day, hour and minute. The < flag reuses
        // the same argument, so one Calendar fills every field.
        startTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", calendar));
        // The tag holds the exact millis that the pickers and the save branch read back as a Long.
        startTimeText.setTag(calendar.getTimeInMillis());
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        endTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", calendar));
        endTimeText.setTag(calendar.getTimeInMillis());
    }

    @Override
    public void onClick(View v) {
        long endTime, startTime;
        switch (v.getId()) {
            case R.id.common_patient_remind_id:
            case R.id.common_remind_me_id:
                if (remindFragment == null) {
                    remindFragment = new RemindFragment2();
                    remindFragment.setListener(this);
                }
                // Index 0 is passed when the row has no Integer tag yet.
                int selected = 0;
                if (v.getTag() instanceof Integer) {
                    selected = (Integer) v.getTag();
                }
                remindFragment.showAt(getSupportFragmentManager(), selected, v.getId());
                break;
            case R.id.common_start_time_id:
                startTime = (Long) startTimeText.getTag();
                FullTimePickFragment fragment = new FullTimePickFragment();
                fragment.setTimeInMillis(startTime);
                fragment.setListener(this);
                // The "start_" or "end_" prefix tells onTimeSelected which field the picked time
                // belongs to. The timestamp makes each fragment tag unique.
                fragment.show(getSupportFragmentManager(), String.format("start_%d", System.currentTimeMillis()));
                break;
            case R.id.common_end_time_id:
                endTime = (Long) endTimeText.getTag();
                fragment = new FullTimePickFragment();
                fragment.setTimeInMillis(endTime);
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), String.format("end_%d", System.currentTimeMillis()));
                break;
            case R.id.common_patient_name_id:
                // -1 means that no patient has been picked.
                int id = -1;
                if (patientText.getTag() != null) {
                    id = (Integer) patientText.getTag();
                }
                SelectPatientActivity.startForResult(this, id, 101);
                break;
            case R.id.right_text_id:
                String title = titleEdit.getText() == null ? "" : titleEdit.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    showToastRes(R.string.require_schedule_title);
                    break;
                }

                startTime = (Long) startTimeText.getTag();
                endTime = (Long) endTimeText.getTag();
                // Only a start strictly later than the end is rejected; equal times pass.
                if (startTime > endTime) {
                    showToastRes(R.string.require_after_start_time);
                    break;
                }

                // The picker index stored on each row is converted to the flag value the schedule
                // carries.
                int remindForPatient = ConstantMapUtil.mapToFlag((Integer) patientRemindView.getTag());
                int remindForDoctor = ConstantMapUtil.mapToFlag((Integer) remindMeView.getTag());
                String remark = remarkEdit.getText() == null ? "" : remarkEdit.getText().toString();
                String patientName = patientText.getText() == null ? "" : patientText.getText().toString();
                id = -1;
                if (patientText.getTag() != null) {
                    id = (Integer) patientText.getTag();
                }
                Schedule2 schedule2 = new Schedule2(id, patientName, title, startTime, endTime, remindForPatient, remindForDoctor, remark);
                submitSchedule(schedule2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    // Missing the extra gives -1, and the shown text is the contact's note looked
                    // up by that id.
                    int id = data.getIntExtra("patient_id", -1);
                    patientText.setTag(id);
                    patientText.setText(DbHelper.getInstance().getContactNote(id));
                }
                break;
        }
    }

    @Override
    public void onTimeSelected(long timeInMillis, String tag) {
        if (tag != null) {
            // Picking a start also moves the end to one hour after it and replaces any earlier
            // end. For example, a 09:00 start sets a 10:00 end, and a 23:30 start rolls the end
            // over to 00:30 on the next day.
            if (tag.startsWith("start")) {
                startTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", timeInMillis));
                startTimeText.setTag(timeInMillis);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeInMillis);
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                timeInMillis = calendar.getTimeInMillis();
                endTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", timeInMillis));
                endTimeText.setTag(timeInMillis);
            } else if (tag.startsWith("end")) {
                endTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", timeInMillis));
                endTimeText.setTag(timeInMillis);
            }
        }
    }

    @Override
    public void onDayTimeSelected(int viewId, int checkId) {
        switch (viewId) {
            case R.id.common_patient_remind_id:
                patientRemindView.setTag(checkId);
                patientRemindText.setText(ConstantMapUtil.getStatusName(checkId));
                break;
            case R.id.common_remind_me_id:
                remindMeView.setTag(checkId);
                remindMeText.setText(ConstantMapUtil.getStatusName(checkId));
                break;
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest request) {
        switch (tag) {
            // The request is cast back to CalendarSaveRequest to get the id of the created
            // calendar item, which the next screen opens.
            case 39:
                Analytics.onEvent(this, "new_calendar", "new_calendar_added");
                ScheduleTimeActivity.start(this, ((CalendarSaveRequest) request).getCalendarItem().getId());
                showToastRes(R.string.common_success_to_create);
                finish();
                break;
        }
    }

    /**
     * Protected so subclasses can send the schedule differently.
     */
    protected void submitSchedule(Schedule2 schedule2) {
        new CalendarSaveRequest(schedule2, this, this, this).execute();
    }

}
