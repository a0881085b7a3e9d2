/*
 * Lets the user pick a start date for a batch plan and hands the chosen ids and that date to a
 * subclass through sendPlan. The ids come from the "id" integer-array extra read in initViews. The
 * date exists only as the Long tag of dateView: updateDateText writes it, getStartTime reads it,
 * and a fixed sentinel value means no date has been chosen yet. Tapping the date row opens a
 * DatePickerDialog whose result reaches the tag through onDateSet, and tapping send checks the ids
 * and the date before calling sendPlan. Subclasses can call onOneKeySend afterwards to show a
 * toast and close the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 批量发送计划前选择开始日期的界面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.common_start_time2)
public abstract class BaseBatchPlanActivity extends LoadingActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, ResponseListener<Object> {

	private TextView dateView;
	private List<Integer> selectedIds;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		this.setContentView(R.layout.start_time_layout);
		this.findViewById(R.id.common_send_id).setOnClickListener(this);
		View layout = this.findViewById(R.id.common_start_time_id);
		layout.setOnClickListener(this);
		((TextView) layout.findViewById(R.id.common_left_id)).setText(R.string.common_start_time);
		dateView = (TextView) layout.findViewById(R.id.common_right_id);
		// Seeds the view with the sentinel, so the prompt text shows and getStartTime returns the
		// sentinel until a date is picked.
		this.updateDateText(-1234567891286413312L);
		selectedIds = this.getIntent().getIntegerArrayListExtra("id");
		// A missing extra becomes an empty list, so onClick can call isEmpty without a null check
		// and shows the need-id toast instead of sending.
		selectedIds = selectedIds == null ? new ArrayList<Integer>(0) : selectedIds;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_send_id:
				Analytics.onCountEvent(this,1,"tracking_begin");
				if (selectedIds.isEmpty()) {
					this.showToastRes(R.string.common_need_id);
					break;
				}
				long startTime = getStartTime();
				// The sentinel means no date was ever picked, so sending stops here with a prompt.
				if (startTime == -1234567891286413312L) {
					this.showToastRes(R.string.require_start_plan_time);
					break;
				}
				this.sendPlan(selectedIds, startTime);
				break;
			case R.id.common_start_time_id:
				long start = getStartTime();
				Calendar calendar = Calendar.getInstance();
				// With no date chosen yet the picker opens on today; otherwise it opens on the
				// stored date.
				calendar.setTimeInMillis(start == -1234567891286413312L ? System.currentTimeMillis() : start);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day).show();
				break;
		}
	}

	protected abstract void sendPlan(List<Integer> ids, long startTime);

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
		// Only a picker still visible on screen updates the stored date.
		if (datePicker.isShown()) {
			// Only year, month and day are set, so the stored millis keep the current time of day
			// on the picked date.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDateText(calendar.getTimeInMillis());
		}
	}

	protected void onOneKeySend() {
		Analytics.onEvent(this, "one_key_send", "one_click_sent");
		this.showToastRes(R.string.common_one_key_send_success);
		this.finish();
	}

	private void updateDateText(long time) {
		// The format reuses one argument for every field, giving a zero-padded four-digit year,
		// two-digit month and two-digit day joined by dashes; the tag keeps the raw millis.
		dateView.setText(time == -1234567891286413312L ? getAppManager().getString(R.string.require_time_input) :
				String.format("%tY-%<tm-%<td", time));
		dateView.setTag(time);
	}

	public long getStartTime() {
		// A null tag is read the same as the sentinel.
		return dateView.getTag() == null ? -1234567891286413312L : (Long) dateView.getTag();
	}

}
