/*
 * Builds a patient's follow-up plan from an existing treatment template. launch passes the
 * template under "id" and the patient under "patient_id". loadData fetches the template by itemId
 * behind a loading holder, and createAdapter fills the list from the fetched plan's items. On
 * confirm, submitTemplate stamps itemId on the plan and sends it with the patient id and sync
 * flag. A page-45 result reopens the patient's plan screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowUpRecordAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatTplAdapter4;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DiseasePlan;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.bean.SettingsEntry;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.FollowupPlanFromTemplateRequest;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateGetV2Request;
import com.lanmelix.mobdoc.doc.request.ResetFirstItemListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 根据治疗模板新建患者计划
 * 需要带入模板ID和患者ID
 * 
 */
@HandleTitleBar(showCancel = true,
rightTextRes = R.string.common_confirm,
titleRes = R.string.title_add_plan_data_track_follow)
public class AddFollowPlanFromTplActivity extends AddTplFromFollowTplActivity {

	/**
	 * Both ids must be given; initViews reads a missing "patient_id" as -1 and closes the screen.
	 */
	public static void launch(Context context, int itemId, int patientId) {
		context.startActivity(new Intent(context, AddFollowPlanFromTplActivity.class)
				.putExtra("id", itemId)
				.putExtra("patient_id", patientId));
	}

	private int patientId;
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// The sync toggle is shown and preselected; submitTemplate reads its selected state into
		// the request.
		asyncToggle.setVisibility(View.VISIBLE);
		asyncToggle.setSelected(true);
		patientId = getIntent().getIntExtra("patient_id", -1);
		findViewById(R.id.one_key_send_layout_id).setVisibility(View.GONE);
		if (patientId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		}
	}
	
	@Override
	protected void submitTemplate(Plan plan) {
		// The outgoing plan carries the source template's itemId as its id.
		plan.setId(itemId);
		SettingsEntry request = new SettingsEntry(patientId, asyncToggle.isSelected(), plan);
		new FollowupPlanFromTemplateRequest(request, this, this, this).execute();
	}
	
	@Override
	public void onResult(Object t, int pageId, BaseApiRequest request) {
		switch (pageId) {
		case 45:
			Analytics.onEvent(this, "patient_data_tracking", "patient_FUP_plan_added");
			showToastRes(R.string.common_success_to_add);
			// Unlike the from-scratch flow, no value from the result is used; only the patient id
			// goes to the plan screen.
			PtnTreatPlanActivity.launchClearTop(this, patientId);
			finish();
			break;
		}
	}

	@Override
	protected void loadData() {
		FollowupTemplateGetV2Request getRequest = new FollowupTemplateGetV2Request(itemId, this);
		// The holder is built on the request and the frame view before execute, so it is in place
		// when loading starts.
		new InitLoadHolder<>(getRequest, findViewById(R.id.common_frame_layout_id));
		getRequest.execute();
	}

	@Override
	protected FollowUpRecordAdapter createAdapter(int diseaseId, ListView listView,
			DiseasePlan plan) {
		// The row source is the fetched plan's own items, wrapped in ResetFirstItemListRequest,
		// instead of a default-template request.
		return new TreatTplAdapter4(diseaseId, this, listView,
				new ResetFirstItemListRequest(plan.getItems()));
	}
}
