/*
 * Edits an existing surgery plan with the form from AddNewOperationPlanActivity. initViews adds a
 * delete button, reads the patient and plan ids and runs OperationPlanDetailsRequest. The detail
 * result fills the form and sets which fields stay editable. Saving replaces the inherited
 * submitPlan with PlanUpdateRequest on a TimedItem, and delete confirmation sends
 * OperationPlanDeleteRequest. onResult handles update, delete and detail results, passing any
 * other action on to the parent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.ExecuteItem;
import com.lanmelix.mobdoc.doc.bean.TimedItem;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelPlanFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.OperationPlanDeleteRequest;
import com.lanmelix.mobdoc.doc.request.OperationPlanDetailsRequest;
import com.lanmelix.mobdoc.doc.request.PlanUpdateRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 手术计划(患者)编辑界面
 */
public class PtnEditOperationPlanActivity extends AddNewOperationPlanActivity implements BaseChoiceDialog.ConfirmListener<Void> {
	/** 手术计划ID */
	private int planId;
	/** 患者ID */
	private int patientId2;

	/**
	 * The plan id is stored under "id" rather than "plan_id" because initViews reads it back under
	 * "id".
	 */
	public static Intent createIntent(Context context, int patientId, int planId) {
		Intent intent = new Intent(context, PtnEditOperationPlanActivity.class);
		intent.putExtra("patient_id", patientId);
		intent.putExtra("id", planId);
		return intent;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		LinearLayout container = (LinearLayout) findViewById(R.id.container_id);
		// Content is aligned to the top so the appended delete button sits directly below the
		// form.
		container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		View view = getLayoutInflater().inflate(R.layout.red_btn_big_layout, null);
		TextView del = (TextView) view.findViewById(R.id.common_text_view_id);
		del.setText(R.string.common_delete_plan);
		del.setOnClickListener(this);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both ids default to 0 when missing; no range check is made before the details request
		// runs.
		patientId2 = getIntent().getIntExtra("patient_id", 0);
		planId = getIntent().getIntExtra("id", 0);
		OperationPlanDetailsRequest request = new OperationPlanDetailsRequest(planId, this, this);
		// The holder is bound before execute, so it covers the detail load whose result arrives as
		// action 71.
		new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
		request.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_text_view_id:
				Analytics.track(this, "treatment_surgery_plan_edit", "surgery_plan_delete");
				DelPlanFragment fragment = new DelPlanFragment();
				fragment.setOnConfirmListener(this);
				// A timestamp tag keeps each dialog instance distinct; confirming it calls
				// onConfirm.
				fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onResult(Object data, int action, BaseApiRequest request) {
		switch (action) {
			case 67:
				showToastRes(R.string.common_success_to_update);
				// After the update toast, the inherited onPlanSaved handles the rest of the saved
				// result.
				onPlanSaved(data, action, request);
				break;
			case 70:
				Analytics.track(this, "treatment_surgery_plan_edit", "surgery_plan_deleted");
				showToastRes(R.string.common_delete_success);
				// Deletion relaunches the patient's treatment plan list with clear-top, using
				// patientId2, then closes.
				PtnTreatPlanActivity.launchClearTop(this, patientId2);
				finish();
				break;
			case 71:
				ExecuteItem item = (ExecuteItem) data;
				showTemplateDetail(item);
				// The execute date string is parsed into a Date whose millisecond time becomes the
				// selected time.
				setSelectedTime(DateUtils.parseDate(item.getExecuteDate()).getTime());
				// One flag from the loaded item enables or disables every input together and shows
				// or hides the save button; INVISIBLE keeps its space in the title bar.
				boolean editable = item.isExecuteDateEditable();
				diseaseView.setEnabled(editable);
				nameEdit.setEnabled(editable);
				operationNameView.setEnabled(editable);
				startTimeView.setEnabled(editable);
				educationLayout.setEnabled(editable);
				questionnaireLayout.setEnabled(editable);
				findViewById(R.id.right_text_id).setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
				break;
			default:
				super.onResult(data, action, request);
				break;
		}
	}

	@Override
	protected void submitPlan(DiseaseTemplate plan, boolean loved, long time) {
		// The TimedItem carries the existing plan id and patientId2 together with the chosen
		// template, time and flag, so the update targets this plan.
		TimedItem item = new TimedItem(planId, plan, time, patientId2, loved);
		new PlanUpdateRequest(item, this, this, this).execute();
	}

	@Override
	public void onConfirm(Void result) {
		new OperationPlanDeleteRequest(planId, this, this, this).execute();
	}

	@Override
	protected void trackConfirmEvent() {
		// Called from the inherited confirm flow, so a save click is logged under this screen's
		// event names.
		Analytics.track(this, "treatment_surgery_plan_edit", "surgery_plan_modify");
	}

	@Override
	protected void onCardAction() {
		// Logs a card action under the same event category as the other events on this screen.
		Analytics.track(this, "treatment_surgery_plan_edit", "surgery_plan_modifed");
	}
}
