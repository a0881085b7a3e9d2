/*
 * Adds one patient by id as soon as the screen starts, and reports the outcome back. initViews
 * sends AddPatientRequest with the intent's patient id. On success, the returned patient's id goes
 * back with RESULT_OK. On failure, the screen closes without setting a result.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.AddPatientRequest;

/**
 *         <p/> 添加患者
 */
public class AddPtnReqActivity extends LoadingActivity implements ResponseListener<Patient> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ptn_req_layout);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
	}

	public static Intent createIntent(Context context,int patientID){
		return new Intent(context,AddPtnReqActivity.class).putExtra("patient_id",patientID);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// A missing extra gives id 0, and that id is still sent.
		int patientID = getIntent().getIntExtra("patient_id",0);
		new AddPatientRequest(this, this, this, patientID).execute();
	}

	@Override
	public void onResult(Patient patient, final int code, BaseApiRequest request) {
		Analytics.onPageEvent(this, 2, "collaboration_member_add_patient_added");
		Analytics.onPageEnd(2);
		Intent intent = new Intent();
		// The id is taken from the returned patient and put under the same "patient_id" key used
		// for the incoming extra.
		intent.putExtra("patient_id",patient.getId());
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onFailure(String errorMsg, int code, int requestCode, BaseApiRequest request) {
		super.onFailure(errorMsg, code, requestCode, request);
		// No result is set here, so the caller sees RESULT_CANCELED.
		finish();
	}
}
