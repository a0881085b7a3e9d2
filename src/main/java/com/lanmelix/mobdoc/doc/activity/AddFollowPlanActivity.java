/*
 * Creates a follow-up plan for one patient with the template editor, fixing the disease to the one
 * stored locally for that patient. initViews reads the patient id and looks up the disease id
 * before calling the parent, so diseaseId is already set if the parent's setup calls
 * createAdapter, which reads it. submitTemplate wraps the edited plan with the patient id and the
 * sync toggle into a SettingsEntry and sends it. A page-45 result opens the patient's treatment
 * plan screen with the returned score.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowUpRecordAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatTemplateAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.bean.SettingsEntry;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DefaultFollowupTemplatesRequest;
import com.lanmelix.mobdoc.doc.request.FollowupPlanPatientSaveRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true,
		rightTextRes = R.string.common_confirm,
		titleRes = R.string.title_add_plan_data_track_follow)
public class AddFollowPlanActivity extends AddRawFollowTplActivity {

	/**
	 * The patient id travels as the "patient_id" extra; initViews reads a missing extra as -1.
	 */
	public static void launch(Context context, int patientId) {
		context.startActivity(new Intent(context, AddFollowPlanActivity.class).putExtra("patient_id", patientId));
	}

	private int patientId;

	@Override
	public void initViews(Bundle savedInstanceState) {
		patientId = getIntent().getIntExtra("patient_id", -1);
		// The disease comes from DbHelper, keyed by the patient id, rather than from the user.
		diseaseId = DbHelper.getInstance().getContactFlag(patientId);
		super.initViews(savedInstanceState);

		if (patientId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		}

		// The sync toggle is shown and preselected here; its selected state is read in
		// submitTemplate.
		asyncToggle.setVisibility(View.VISIBLE);
		asyncToggle.setSelected(true);

		String disease = DbHelper.getInstance().getContactAlias(diseaseId);
		// The tag carries the id-and-name Disease object, while the text shows only the name.
		Disease obj = new Disease(diseaseId, disease);
		diseaseNameView.setText(disease);
		diseaseNameView.setTag(obj);
		// Clearing the drawables and disabling the view keeps the disease fixed for this patient.
		diseaseNameView.setCompoundDrawables(null, null, null, null);

		diseaseNameView.setEnabled(false);
		findViewById(R.id.container_id).setVisibility(View.GONE);
	}

	@Override
	protected void submitTemplate(Plan plan) {
		// Combines the patient id, the current sync flag and the edited plan into one request
		// body.
		SettingsEntry request = new SettingsEntry(patientId, asyncToggle.isSelected(), plan);
		new FollowupPlanPatientSaveRequest(request, this, this, this).execute();
	}

	@Override
	public void onResult(Object t, int pageId, BaseApiRequest request) {
		switch (pageId) {
		case 45:
			Analytics.onEvent(this, "patientFUP", "addFUPfor_patient");
			showToastRes(R.string.common_success_to_add);
			// Page 45's result is cast to Integer as the score, so any other result type here
			// throws ClassCastException.
			int score = (Integer)t;
			PtnTreatPlanActivity.launchWithScore(this, patientId, score);
			finish();
			break;
		}
	}

	@Override
	protected FollowUpRecordAdapter createAdapter() {
		return new TreatTemplateAdapter(diseaseId, this, listView,
				new DefaultFollowupTemplatesRequest());
	}
}
