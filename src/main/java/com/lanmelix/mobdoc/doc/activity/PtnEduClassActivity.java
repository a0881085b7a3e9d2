/*
 * Patient-bound education class browser that passes one patient id from its launching intent into
 * each screen it opens: search, the sub-class list and the common list.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A missing "patient_id" reads as 0. The id goes to the sub-class and common lists and to search.
 */
public class PtnEduClassActivity extends EduClassActivity {
	private int patientId;

	public static Intent createIntent(Context context, int patientId) {
		Intent i = new Intent(context, PtnEduClassActivity.class);

		i.putExtra("patient_id", patientId);

		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		patientId = getIntent().getIntExtra("patient_id", 0);
	}

	@Override
	protected void openSearch() {
		startActivity(new Intent(this, PtnSearchEduActivity.class).putExtra("patient_id", patientId));
	}

	@Override
	protected void openSubClassList(int id) {
		// Both list screens open for a result with request code 0, and this class defines no
		// onActivityResult of its own.
		startActivityForResult(SubPtnEduClassActivity.createIntent(this, id,
				patientId), 0);
	}

	@Override
	protected void openComList(int id) {
		startActivityForResult(PtnComEduListActivity.buildIntent(this, id,
				patientId), 0);
	}
}
