/*
 * Creates a calendar appointment for one patient, prefilled from the Intent. After the save
 * succeeds, it messages the patient the appointment time and opens the chat. initViews fills the
 * patient, the title and a default one-hour slot on the given day. onClick on the confirm text
 * builds a Schedule2 and hands it to submitSchedule, and onResult with tag 39 builds and sends the
 * message. scheduleTitle is shared, so the message uses the title trimmed at submit time rather
 * than the one from the Intent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.bean.Schedule2;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.CalendarSaveRequest;
import com.lanmelix.mobdoc.doc.request.SendTextMessageRequest;
import com.lanmelix.mobdoc.doc.util.ConstantMapUtil;

import java.util.Calendar;

/**
 * @功能描述 :患者沟通日历日历
 */
public class PtnAddScheduleActivity extends AddScheduleActivity {

	/**
	 * scheduleTitle starts as the Intent's "name" and is overwritten with the trimmed edit text on
	 * submit; onResult reads it for the message.
	 */
	protected String scheduleTitle, patientName;
    /**
     * The patient id comes from the Intent and addresses the message and the chat after saving.
     */
    private int patientId;

    public static void startWithTime(Context context, int patientId, String name, long time) {
        Intent intent = new Intent(context, PtnAddScheduleActivity.class);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("name", name);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedState) {
        super.initViews(savedState);

        patientId = getIntent().getIntExtra("patient_id", -1);
        // requirePatientId shows a toast and finishes the screen when the id is negative.
        requirePatientId(patientId);
        // The displayed name is the locally stored contact note; the tag keeps the id that onClick
        // reads back.
        patientName = DbHelper.getInstance().getContactNote(patientId);
        patientText.setText(null == patientName ? "" : patientName);
        patientText.setTag(patientId);
        patientText.setCompoundDrawables(null, null, null, null);

        scheduleTitle = getIntent().getStringExtra("name");
        titleEdit.setText(null == scheduleTitle ? "" : scheduleTitle);

        Calendar calendar = Calendar.getInstance();
        // If no time extra is given, the current time picks the day.
        calendar.setTimeInMillis(getIntent().getLongExtra("time", System.currentTimeMillis()));
        // The start is set to 09:00 on that day, with the hour and minute fields only.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        // %< reuses the single Calendar argument, giving year, month and day plus a 24-hour hour
        // and minute.
        startTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", calendar));
        // The tag keeps the millisecond value, which onClick casts back to Long.
        startTimeText.setTag(calendar.getTimeInMillis());

        // The end defaults to one hour after the start, so 09:00 gives 10:00.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        endTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM", calendar));
        endTimeText.setTag(calendar.getTimeInMillis());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                // The title is trimmed, and an empty title stops the submit with a toast.
                scheduleTitle = (titleEdit.getText() == null ? "" : titleEdit.getText().toString().trim());
                if (TextUtils.isEmpty(scheduleTitle)) {
                    showToastRes(R.string.require_schedule_title);
                    return;
                }

                String remark = (remarkEdit.getText() == null ? "" : remarkEdit.getText().toString().trim());
                // Both tags must hold Long values, as initViews sets them.
                long startTime = (Long) startTimeText.getTag();
                long endTime = (Long) endTimeText.getTag();
                // The remind views' Integer tags are converted to request flags by
                // ConstantMapUtil.mapToFlag.
                int alertPatientBefore = ConstantMapUtil.mapToFlag((Integer) patientRemindView.getTag());
                int alertBefore = ConstantMapUtil.mapToFlag((Integer) remindMeView.getTag());
                String patientName = (patientText.getText() == null ? "" : patientText.getText().toString());
                // With no tag on the patient field, -1 is sent as the patient id.
                int patientId = (patientText.getTag() == null ? -1 : (Integer) patientText.getTag());
                Schedule2 item = new Schedule2(patientId, patientName, scheduleTitle, startTime, endTime, alertPatientBefore, alertBefore, remark);
                submitSchedule(item);
                break;
            default:
                super.onClick(v);
        }
    }


	@Override
	public void onResult(Object result, int tag, BaseApiRequest request) {
        switch (tag) {
            case 39:
                // Tag 39 is the calendar save; the saved item's start time feeds the %t
                // conversions in the message.
                CalendarSaveRequest saveRequest = (CalendarSaveRequest) request;
                String msg = String.format("您好，您的预约申请-%s已通过, 请于%tY年%<tm月%<td日 %<tH:%<tM到院治疗", scheduleTitle, saveRequest.getCalendarItem().getStartTime());
                long now = System.currentTimeMillis();

                // The message is stamped with the current time for both time fields and marked
                // successful.
                ScheduleItem item = new ScheduleItem(patientId, now, now, MessageType.TXT, msg, "", MediaStatus.SUCCESS.getValue());
                SendTextMessageRequest sendRequest = new SendTextMessageRequest(item);
                // The send is not awaited; the chat opens and this screen finishes right away.
                sendRequest.execute();

                ChatActivity.startNewTask(this, patientId);
                showToastRes(R.string.common_success_to_add);
                finish();
                break;
            default:
                super.onResult(result, tag, request);
                break;
        }
	}

    /**
     * Shows a toast and finishes when the id is negative; the caller still runs its remaining
     * lines.
     */
    protected void requirePatientId(int patientId) {
        if (patientId < 0) {
            showToastRes(R.string.need_patient_id);
            finish();
        }
    }
}
