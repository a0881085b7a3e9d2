/*
 * Edits or deletes one existing schedule, reusing the add-schedule form from the parent class.
 * initViews reads the schedule id, adds a red cancel button and loads the schedule, and onResult
 * fills the inherited form fields from the loaded Schedule. Saving goes through submitSchedule,
 * which puts the stored id on the form data. Deleting goes through a confirmation dialog whose
 * onConfirm sends the delete request. After either save or delete, the result broadcasts
 * "clear_schedule" locally and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Schedule;
import com.lanmelix.mobdoc.doc.bean.Schedule2;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DeleteCalendarRequest;
import com.lanmelix.mobdoc.doc.request.GetScheduleRequest;
import com.lanmelix.mobdoc.doc.request.ReferenceIdRequest;
import com.lanmelix.mobdoc.doc.util.ConstantMapUtil;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_edit_schedule, rightTextRes = R.string.common_save)
public class PtnEditScheduleActivity extends PtnAddScheduleActivity implements BaseChoiceDialog.ConfirmListener<Void> {
	/**
	 * Read from the "id" extra in initViews, with -1 when the extra is absent, and any negative
	 * value closes the screen. The same id is used by both the save and the delete request.
	 */
	private int scheduleId;

	public static void start(Context context, int id) {
		Intent intent = new Intent(context, PtnEditScheduleActivity.class);

		intent.putExtra("id", id);

		context.startActivity(intent);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		// The red button is inflated with no parent and appended to the form panel below, where
		// width -1 and height -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
		View redButton = getLayoutInflater().inflate(R.layout.red_btn_big_layout, null);

		TextView redTextButton = (TextView) redButton.findViewById(R.id.common_text_view_id);

		redTextButton.setText(R.string.common_cancel_schedule);

		redTextButton.setOnClickListener(this);

		LinearLayout panel = (LinearLayout) findViewById(R.id.common_linear_layout_id);

		panel.addView(redButton, -1, -2);

		Intent intent = getIntent();

		scheduleId = intent.getIntExtra("id", -1);

		if (scheduleId < 0) {
			showToastRes(R.string.common_need_id);

			finish();
		} else {
			GetScheduleRequest r = new GetScheduleRequest(scheduleId, this,
					this);

			// The load holder is bound to the request and the frame layout before execute runs;
			// onResult's code 41 branch casts the returned data to Schedule and fills the form.
			new InitLoadHolder<>(r, findViewById(R.id.common_frame_layout_id));

			r.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_text_view_id:
			Analytics.onEvent(PtnEditScheduleActivity.this,
					"calendar_details", "calendar_delete");

			DelFragment delFragment = new DelFragment();

			delFragment.setOnConfirmListener(this);

			// A timestamp serves as the fragment tag so each dialog gets its own tag; confirming
			// it calls onConfirm below.
			delFragment.show2(getSupportFragmentManager(),
					String.valueOf(System.currentTimeMillis()), null);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void requirePatientId(int requestCode) {
		/*
		 * Unnecessary to select patient.
		 */
	}

	@Override
	protected void submitSchedule(Schedule2 schedule) {
		// Puts the loaded schedule id on the data built by the parent form before sending it.
		schedule.setId(scheduleId);

		new ReferenceIdRequest(schedule, this, this, this).execute();
	}

	@Override
	public void onResult(Object data, int code, BaseApiRequest apiRequest) {
		switch (code) {
		case 41:
			Schedule schedule = (Schedule) data;

			if (schedule != null) {
				// A null title, patient name or remark becomes an empty string so the fields never
				// show "null".
				scheduleTitle = schedule.getTitle() == null ? "" : schedule.getTitle();

				titleEdit.setText(scheduleTitle);

				// patient id
				int pid = schedule.getPatientId();

				patientName = schedule.getPatientName() == null ? "" : schedule.getPatientName();

				patientText.setText(schedule.getPatientName() == null ? "" : schedule.getPatientName());

				// The patient id and the start and end times are kept as view tags next to the
				// text shown.
				patientText.setTag(Integer.valueOf(pid));

				// set start time
				startTimeText
						.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM",
								schedule.getStartTime()));

				startTimeText.setTag(schedule.getStartTime());

				// set end time
				endTimeText.setText(String.format("%tY年%<tm月%<td日 %<tH:%<tM",
						schedule.getEndTime()));

				endTimeText.setTag(schedule.getEndTime());

				// remind patient flag
				int remindPatientStatus = schedule.getRemindPatientFlag();

				// Each stored remind flag is mapped through ConstantMapUtil and passed to the
				// parent's onDayTimeSelected under the matching view's id, the same call a user's
				// pick would make.
				onDayTimeSelected(patientRemindView.getId(),
						ConstantMapUtil.mapFromFlag(remindPatientStatus));

				// remind me flag
				int remindMeStatus = schedule.getRemindMeFlag();

				onDayTimeSelected(remindMeView.getId(),
						ConstantMapUtil.mapFromFlag(remindMeStatus));

				// remark
				remarkEdit.setText(schedule.getRemark() == null ? "" : schedule.getRemark());
			}
			break;

		case 39:
			Analytics.onEvent(PtnEditScheduleActivity.this,
					"calendar_edit", "calendar_modified");
			
			// send calendar change broadcast
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("clear_schedule"));
			
			showToastRes(R.string.common_success_to_edit);

			setResult(RESULT_OK);
			
			finish();
			break;

		case 42:
			Analytics.onEvent(PtnEditScheduleActivity.this,
					"calendar_details", "calendar_deleted");
			
			// send calendar change broadcast
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("clear_schedule"));
			
			showToastRes(R.string.common_delete_success);
			// Unlike the save branch, no result is set before closing.
			finish();
			break;

		default:
			super.onResult(data, code, apiRequest);
			break;
		}
	}

	@Override
	public void onConfirm(Void t) {
		new DeleteCalendarRequest(scheduleId, this, this, this).execute();
	}
}
