/*
 * Common education list tied to one patient: the patient id from the Intent goes to the detail
 * screen when an item is tapped. buildIntent stores the caller's request code under "id".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.Education;

/**
 * @功能描述 :患者沟通-常用宣教列表
 */

public class PtnComEduListActivity extends ComEduListActivity {
	
	private int patientId;
	
	public static Intent buildIntent(Context context, int requestCode, int patientId) {
		return new Intent(context, PtnComEduListActivity.class)
				.putExtra("id", requestCode)
				.putExtra("patient_id", patientId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id reads as 0 here, not -1.
		patientId = getIntent().getIntExtra("patient_id", 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Education education = (Education) parent.getItemAtPosition(position);
		// The detail screen is started for a result with request code 0.
		startActivityForResult(PtnEduInfoActivity.createIntent(this, education, patientId), 0);
	}

}
