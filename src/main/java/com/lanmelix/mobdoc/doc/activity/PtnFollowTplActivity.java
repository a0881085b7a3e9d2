/*
 * Follow-up template chooser bound to one patient: the id from the intent goes to both template
 * fragments and to the add-plan screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.PtnComFollowTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnMineFollowTplFragment;

public class PtnFollowTplActivity extends FollowTplActivity {
	private int patientId;

	public static void start(Context context, int patientId) {
		context.startActivity(new Intent(context, PtnFollowTplActivity.class)
				.putExtra("patient_id", patientId));
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Read before super.initViews so the field already holds the id during the parent's setup;
		// a negative id, including the -1 default, shows a toast and finishes.
		patientId = getIntent().getIntExtra("patient_id", -1);

		if (patientId < 0) {
			showToastRes(R.string.common_need_id);

			finish();
		}

		super.initViews(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_add_id:
			// The add button opens the follow plan screen for this patient, and other clicks fall
			// through to the parent.
			AddFollowPlanActivity.launch(this, patientId);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected Fragment createCommonFragment() {
		return PtnComFollowTplFragment.newInstance(patientId);
	}

	@Override
	protected Fragment onCardAction() {
		return PtnMineFollowTplFragment.newInstance(patientId);
	}
}
