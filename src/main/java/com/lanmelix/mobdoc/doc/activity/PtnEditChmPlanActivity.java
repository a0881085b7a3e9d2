/*
 * Edits an existing chemotherapy plan by reusing the add-template screen inherited from
 * PtnAddChmTplActivity. initViews checks the plan id, locks the disease field, adds a delete
 * button and runs ChemoPlanDetailsRequest, whose onPlanLoaded callback fills the form and builds
 * the cycle adapter. Saving passes through the inherited confirm handling into submitPlan, which
 * stamps the plan id onto the plan and sends FollowupPlanSaveRequest. Deleting goes through
 * DelPlanFragment, onConfirm and ChemoPlanDeleteRequest. Both requests report to onResult, which
 * branches on the action code and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatTplSelectAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.SimplePlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.ChmContentFragment;
import com.lanmelix.mobdoc.doc.fragment.ChmEditContentFragment;
import com.lanmelix.mobdoc.doc.fragment.DelPlanFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ChemoCycleCustomListRequest;
import com.lanmelix.mobdoc.doc.request.ChemoPlanDeleteRequest;
import com.lanmelix.mobdoc.doc.request.ChemoPlanDetailsRequest;
import com.lanmelix.mobdoc.doc.request.FollowupPlanSaveRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 化疗方案编辑界面
 */
@HandleTitleBar(titleRes = R.string.title_edit_chemotherapy_data_track_plan,
		rightTextRes = R.string.common_confirm, showCancel = true)
public class PtnEditChmPlanActivity extends PtnAddChmTplActivity
		implements BaseChoiceDialog.ConfirmListener<Void>, ChemoPlanDetailsRequest.PlanCallback {
	/** 方案ID */
	private int planId;

	/**
	 * Starts the screen for a result; initViews reads the id back under "plan_id", so the key used
	 * here must match it.
	 */
	public static void startEdit(Activity activity, int planId, int patientId, int requestCode) {
		activity.startActivityForResult(new Intent(activity, PtnEditChmPlanActivity.class)
				.putExtra("plan_id", planId).putExtra("patient_id", patientId), requestCode);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// A missing extra yields -1, so any negative id shows a toast and finishes before the
		// parent builds any views.
		planId = getIntent().getIntExtra("plan_id", -1);
		if (planId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		} else {
			// The inherited views used below (disease field, list, footer) are only touched after
			// the parent has set the screen up.
			super.initViews(savedInstanceState);
			// Disabling and graying the disease field keeps the loaded plan's disease fixed while
			// editing.
			diseaseNameView.setEnabled(false);
			diseaseNameView.setTextColor(ContextCompat.getColor(this, R.color.common_gray_color_prefix));
			listView.findViewById(R.id.async_to_template_id).setVisibility(View.GONE);
			// The delete button is a separately inflated layout; its clicks return to onClick
			// under common_text_view_id.
			View view = getLayoutInflater().inflate(R.layout.red_btn_big_layout, null);
			TextView del = (TextView) view.findViewById(R.id.common_text_view_id);
			del.setText(R.string.common_delete_plan);
			del.setOnClickListener(this);
			footerLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The holder is bound to the frame layout before execute, so it is in place when
			// loading starts; success arrives in onPlanLoaded.
			ChemoPlanDetailsRequest request = new ChemoPlanDetailsRequest(planId, this);
			new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
			request.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_text_view_id:
				Analytics.track(this, "treatment_chemo_plan_edit", "treatment_chemo_plan_delete");
				DelPlanFragment fragment = new DelPlanFragment();
				fragment.setOnConfirmListener(this);
				// A timestamp fragment tag keeps each dialog instance distinct; confirming the
				// dialog calls onConfirm on this activity.
				fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
				break;
			// This branch only logs the event; validation and submission remain in the parent's
			// handler.
			case R.id.right_text_id:
				Analytics.track(this, "treatment_chemo_plan_edit", "treatment_chemo_plan_modify");
				super.onClick(v);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void submitPlan(TreatmentPlan plan) {
		// The inherited form builds the plan object, and setting planId ties the save request to
		// the plan being edited.
		plan.setId(planId);
		new FollowupPlanSaveRequest(plan, this, this, this).execute();
	}

	@Override
	protected void validateDiseaseId(int dsId) {
	}

	@Override
	public void onContentClick(TreatmentItem item) {
		// diseaseId is filled in by onPlanLoaded, so any value below 1 only shows a toast and no
		// editor opens.
		if (diseaseId < 1) {
			showToastRes(R.string.require_disease_info_for_treatment);
		} else {
			ChmContentFragment fragment = new ChmEditContentFragment();
			fragment.setContent(item);
			fragment.setTitle(String.format("%1$s%2$s", item.getTitle(), getString(R.string.title_content_item)));
			fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
		}
	}

	@Override
	public void onPlanLoaded(SimplePlan plan) {
		diseaseId = plan.getDiseaseId();
		// The adapter is rebuilt around the plan's own loaded cycles, wrapped in
		// ChemoCycleCustomListRequest, and refresh fills the list from them.
		adapter = new TreatTplSelectAdapter(diseaseId, this, listView, new ChemoCycleCustomListRequest(plan.getCycles()));
		adapter.setListener(this);
		adapter.refresh();
		diseaseNameView.setText(plan.getDiseaseName());
		planNameEdit.setText(plan.getName());
		setCheckItems(plan.getCheckItems());
		// The tag keeps the reminder option index derived from the day count, while the text shows
		// the days, e.g. 3 days gives "提前3天".
		remindTimeView.setTag(TreatFormat.remindIndexFromDays(plan.getRemindDays()));
		remindTimeView.setText(String.format("提前%d天", plan.getRemindDays()));
	}

	@Override
	public void onResult(Object data, int action, ApiRequest request) {
		switch (action) {
			// For this action the edit was saved: the event is logged, "patient_plan_refresh" is
			// broadcast locally for listening screens, RESULT_OK is returned and the screen
			// closes.
			case 24:
				Analytics.track(this, "treatment_chemo_plan_edit", "treatment_chemo_plan_modified");
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("patient_plan_refresh"));
				showToastRes(R.string.common_success_to_update);
				setResult(RESULT_OK);
				finish();
				break;
			// For this action the plan was deleted, so instead of returning a result the code
			// relaunches the patient's treatment plan list with clear-top (patientId is inherited)
			// and closes.
			case 34:
				Analytics.track(this, "treatment_chemo_plan_edit", "treatment_chemo_plan_deleted");
				showToastRes(R.string.common_delete_success);
				PtnTreatPlanActivity.launchClearTop(this, patientId);
				finish();
				break;
		}
	}

	@Override
	public void onConfirm(Void result) {
		new ChemoPlanDeleteRequest(planId, this, this, this).execute();
	}
}
