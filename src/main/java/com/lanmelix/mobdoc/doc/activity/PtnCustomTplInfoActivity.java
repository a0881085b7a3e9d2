/*
 * Shows a custom data-tracking template for one patient and saves it as that patient's plan with a
 * chosen start date. initViews checks the patient id before the parent builds the screen, then
 * adds a start-date row that opens a date picker. saveTemplate needs that date and sends it with
 * the notice checkbox state. The save result (tag 84) is the new plan id, which opens the
 * patient's plan screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.DatePickerDialog;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TreatPlan;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.PlanSaveRequest2;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.Calendar;

/**
 * @功能描述 :患者沟通->自定义数据跟踪方案详情
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.custom_data_track_plan)
public class PtnCustomTplInfoActivity extends CustomTplInfoActivity implements DatePickerDialog.OnDateSetListener {

	/**
	 * The patient id is read before super.initViews; a negative id finishes the screen without
	 * building it.
	 */
	protected int patientId;
	protected TextView startTimeView;
	
	public static void start(Context context, int patientId, int templateId) {
		context.startActivity(new Intent(context, PtnCustomTplInfoActivity.class)
				.putExtra("patient_id", patientId)
				.putExtra("id", templateId));
	}
	
	@Override
	public void initViews(Bundle savedState) {
		patientId = getIntent().getIntExtra("patient_id", -1);
		if (patientId < 0) {
			showToast(getString(R.string.common_need_id));
			finish();
		} else {
			super.initViews(savedState);
			
			View startDateLayout = findViewById(R.id.start_time_layout_id);
			((TextView) startDateLayout.findViewById(R.id.common_left_id)).setText(R.string.common_start_time);
			startTimeView = (TextView) startDateLayout.findViewById(R.id.common_right_id);
			startTimeView.setHint(R.string.click_to_select);
			startDateLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * Uses its own layout, which must contain start_time_layout_id and common_check_id for the
	 * lookups here.
	 */
	@Override
	public void setupLayout() {
		setContentView(R.layout.ptn_custom_plan_info_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_time_layout_id:
				// The picker is seeded from the current text parsed as yyyy-MM-dd; Calendar.MONTH
				// is zero-based, as DatePickerDialog expects.
				String startTime = startTimeView.getText().toString().trim();
				int year = DateUtils.getDateField(startTime, "yyyy-MM-dd", Calendar.YEAR);
				int month = DateUtils.getDateField(startTime, "yyyy-MM-dd", Calendar.MONTH);
				int day = DateUtils.getDateField(startTime, "yyyy-MM-dd", Calendar.DAY_OF_MONTH);
				new DatePickerDialog(this, this, year, month, day).show();
				break;
			default:
				super.onClick(v);
		}		
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based and gets +1 with zero padding: monthOfYear 2 and day 5 give
		// "-03-05".
		startTimeView.setText(String.format("%1$d-%2$02d-%3$02d", year, monthOfYear + 1, dayOfMonth));
	}

	@Override
	public void saveTemplate(TreatPlan plan) {
		String startTime = startTimeView.getText().toString().trim();
		// Without a start date, only a toast is shown and nothing is saved.
		if (TextUtils.isEmpty(startTime)) {
			showToastRes(R.string.select_start_time);
		} else {
			boolean notice = ((CheckBox) findViewById(R.id.common_check_id)).isChecked();
			new PlanSaveRequest2(this, this, this, patientId, plan, startTime, notice).execute();
		}
	}

	@Override
	public void onResult(Object result, int tag, BaseApiRequest request) {
		switch (tag) {
			case 84:
				// Tag 84's result is the new plan id as an Integer.
				int planId = (Integer) result;
				PtnTreatPlanActivity.launchWithScore(this, patientId, planId);
				break;
			default:
				super.onResult(result, tag, request);
				break;
		}
	}
	
}
