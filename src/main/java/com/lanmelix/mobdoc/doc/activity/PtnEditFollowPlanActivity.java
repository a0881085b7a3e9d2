/*
 * Edits an existing follow-up plan on top of the AddRawFollowTplActivity form. initViews requires
 * both a plan id and a patient id, hides the container row, locks the disease field, appends a
 * delete button and runs FollowupPlanDetailsRequest. onPlanLoaded then rebuilds the adapter from
 * the plan's cycles and fills the name, disease and reminder fields. submitTemplate wraps the
 * edited template with both ids into a SettingsEntry for PlanSaveRequest, and delete confirmation
 * sends FollowupPlanDeleteRequest. onResult closes the screen after either request succeeds.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatTplAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.bean.PlanWithItems;
import com.lanmelix.mobdoc.doc.bean.SettingsEntry;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelPlanFragment;
import com.lanmelix.mobdoc.doc.fragment.FollowEditFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ChemoCycleCustomListRequest;
import com.lanmelix.mobdoc.doc.request.FollowupPlanDeleteRequest;
import com.lanmelix.mobdoc.doc.request.FollowupPlanDetailsRequest;
import com.lanmelix.mobdoc.doc.request.PlanSaveRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 复查方案编辑界面
 */
@HandleTitleBar(titleRes = R.string.title_edit_plan_follow_data_track, rightTextRes = R.string.common_save, showCancel = true)
public class PtnEditFollowPlanActivity extends AddRawFollowTplActivity
		implements BaseChoiceDialog.ConfirmListener<Void>, FollowupPlanDetailsRequest.PlanCallback {
	/** 方案ID */
	protected int planId;
	/** 患者ID */
	private int patientId;

	/**
	 * The two extras are read back in initViews under the same keys, and both must be non-negative
	 * there or the screen closes.
	 */
	public static void startEdit(Activity activity, int planId, int patientId, int requestCode) {
		activity.startActivityForResult(new Intent(activity, PtnEditFollowPlanActivity.class)
				.putExtra("plan_id", planId).putExtra("patient_id", patientId), requestCode);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// -1 is the default for a missing extra, so the plan id is checked first and the patient
		// id only after it passes.
		planId = getIntent().getIntExtra("plan_id", -1);
		if (planId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		} else {
			patientId = getIntent().getIntExtra("patient_id", -1);
			if (patientId < 0) {
				showToastRes(R.string.common_need_id);
				finish();
			} else {
				// The parent builds the form first; every inherited view touched below depends on
				// that call.
				super.initViews(savedInstanceState);
				// The container row stays hidden because this screen edits one existing plan.
				findViewById(R.id.container_id).setVisibility(View.GONE);
				// The disease cannot be changed here; it is shown grayed and later filled from the
				// loaded plan.
				diseaseNameView.setEnabled(false);
				diseaseNameView.setTextColor(ContextCompat.getColor(this, R.color.common_gray_color_prefix));
				View view = getLayoutInflater().inflate(R.layout.red_btn_big_layout, null);
				TextView del = (TextView) view.findViewById(R.id.common_text_view_id);
				del.setText(R.string.common_delete_plan);
				del.setOnClickListener(this);
				footerView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Binding InitLoadHolder to the frame layout before execute puts it in place for
				// the load; the result comes back through onPlanLoaded.
				FollowupPlanDetailsRequest request = new FollowupPlanDetailsRequest(planId, this);
				new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
				request.execute();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_text_view_id:
				Analytics.track(this, "FUPedit", "FUPdelete");
				DelPlanFragment fragment = new DelPlanFragment();
				fragment.setOnConfirmListener(this);
				// Each dialog gets a distinct timestamp tag, and confirming it calls onConfirm
				// below.
				fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
				break;
			case R.id.right_text_id:
				// This branch only logs the save click; the parent handler still validates and
				// submits.
				Analytics.track(this, "FUPedit", "FUPmodify");
				super.onClick(v);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void submitTemplate(Plan template) {
		// The entry carries the existing plan id and the patient id together with the edited
		// template, so the save applies to this patient's plan.
		SettingsEntry entry = new SettingsEntry(planId, patientId, false, template);
		new PlanSaveRequest(entry, this, this, this).execute();
	}

	@Override
	public void onConfirm(Void result) {
		new FollowupPlanDeleteRequest(planId, this, this, this).execute();
	}

	@Override
	public void onContentClick(TreatmentItem item) {
		// diseaseId comes from the loaded plan; until it is at least 1, clicking an item only
		// shows a toast.
		if (diseaseId < 1) {
			showToastRes(R.string.require_disease_info_for_treatment);
		} else {
			FollowEditFragment fragment = new FollowEditFragment();
			fragment.setContent(item);
			fragment.setTitle(String.format("%1$s%2$s", item.getTitle(), getString(R.string.title_content_item)));
			fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
		}
	}

	@Override
	public void onPlanLoaded(PlanWithItems plan) {
		diseaseId = plan.getDiseaseId();
		// The adapter is recreated around the plan's own cycles through
		// ChemoCycleCustomListRequest, then refresh fills the list.
		adapter = new TreatTplAdapter2(diseaseId, this, listView, new ChemoCycleCustomListRequest(plan.getCycles()));
		adapter.setListener(this);
		adapter.refresh();
		diseaseNameView.setText(plan.getDiseaseName());
		// The Disease tag stores the id and name together, matching the text set just above.
		diseaseNameView.setTag(new Disease(diseaseId, plan.getDiseaseName()));
		planNameEdit.setText(plan.getName());
		// Moves the cursor to the end of the loaded name, or to 0 when the text is null.
		planNameEdit.setSelection(planNameEdit.getText() == null ? 0 : planNameEdit.getText().length());
		// The tag holds the reminder option index derived from the day count; the text shows the
		// count, e.g. 7 days gives "提前7天".
		remindTimeView.setTag(TreatFormat.remindIndexFromDays(plan.getRemindDays()));
		remindTimeView.setText(String.format("提前%d天", plan.getRemindDays()));
	}

	@Override
	public void onResult(Object data, int action, BaseApiRequest request) {
		switch (action) {
			// For this action the save succeeded: the event is logged, RESULT_OK is returned to
			// the caller and the screen closes; unlike the other edit screens, nothing is
			// broadcast.
			case 45:
				Analytics.track(this, "FUPedit", "FUPmodified");
				showToastRes(R.string.common_success_to_update);
				setResult(RESULT_OK);
				finish();
				break;
			// For this action the plan was deleted, so the patient's treatment plan list is
			// relaunched with clear-top and this screen finishes without setting a result.
			case 46:
				Analytics.track(this, "FUPedit", "FUPdeleted");
				showToastRes(R.string.common_delete_success);
				PtnTreatPlanActivity.launchClearTop(this, patientId);
				finish();
				break;
		}
	}
}
