/*
 * Data-tracking type picker for one patient: shows the custom plan entry and sends each type
 * button to that patient's template screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;

/**
 * @功能描述 :（选择）数据跟踪
 */
public class PtnDataTrackActivity extends DataTrackActivity{

	private int patientId;
	
	public static void start(Context context, int patientId) {
		context.startActivity(new Intent(context, PtnDataTrackActivity.class)
				.putExtra("patient_id", patientId));
	}
	
	@Override
	public void initViews(Bundle savedState) {
		super.initViews(savedState);
		// A missing id reads as 0, and each branch below needs an id above 0, so taps then do
		// nothing.
		patientId = getIntent().getIntExtra("patient_id", 0);
		findViewById(R.id.common_custom_plan_id).setVisibility(View.VISIBLE);
		// This activity handles clicks on the custom plan entry it just made visible.
		findViewById(R.id.common_custom_plan_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.common_custom_plan_id:
				if (patientId > 0) {
					PtnCustomTplListActivity.start(this, patientId);
				}
				break;
			case R.id.common_follow_id:
				if (patientId > 0) {
					PtnFollowTplActivity.start(this, patientId);
				}
				break;
			case R.id.common_chemo_id:
				if (patientId > 0) {
					PtnChmTemplateActivity.start(this, patientId);
				}
				break;
			case R.id.common_radio_id:
				if (patientId > 0) {
					PtnRadioPlanTplActivity.start(this, patientId);
				}
				break;
			case R.id.common_operation_id:
				if (patientId > 0) {
					startActivity(PtnOperationTplActivity.newIntent(this, patientId));
				}
				break;
			// Other clicks are ignored and not passed to the parent.
			default:
				break;
		}
	}	
}
