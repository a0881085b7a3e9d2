/*
 * Lets the doctor pick patients for free photo consultation, with the patients already enabled
 * shown as ticked, and saves the choice. When the grouped patient list loads, onResult2 starts a
 * settings request. onResponse unticks every loaded patient and indexes each one by ID in
 * patientMap. onResult with code 311 then ticks the IDs in the returned list. Patients chosen
 * through the base class are sent with SavePhotoAskPatientSettingRequest, and code 312 shows a
 * toast and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PatientSelectAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.PhotoAskSettingRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.SavePhotoAskPatientSettingRequest;

import java.util.List;

@HandleTitleBar(titleRes = R.string.select_free_consultation_patient, showCancel = true, rightTextRes = R.string.common_confirm)
public class SelectFreePatientActivity extends BaseSelectPatientActivity
		implements GenericJsonRequest.ResponseCallback<List<Integer>>,
		ListenableRequest.Listener<List<PatientGroup>>,
		ResultCallback<Object> {
	/**
	 * Patients keyed by ID, filled in onResponse and read when the code-311 result arrives. A
	 * later patient with the same ID replaces the earlier entry.
	 */
	private SparseArray<Patient> patientMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so it is already non-null during any setup the base class
		// runs from there.
		patientMap = new SparseArray<>();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected PatientSelectAdapter createAdapter(ExpandableListView listView) {
		PatientSelectAdapter adapter = super.createAdapter(listView);
		// Registers onResult2 on the list request, so the settings lookup starts only after the
		// patient groups have loaded.
		adapter.getRequest().addSuccessListener(this);
		return adapter;
	}

	@Override
	protected void onPatientsChosen(List<Patient> patients) {
		super.onPatientsChosen(patients);
		new SavePhotoAskPatientSettingRequest(patients, this, this, this)
				.execute();
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void onResult2(List<PatientGroup> groups) {
		PhotoAskSettingRequest request = new PhotoAskSettingRequest(this);
		request.addStateListener((GenericJsonRequest.ResponseCallback<List<Integer>>) this);
		request.execute();
	}

	@Override
	public void onResponse(String tag, ApiResponse<List<Integer>> result,
			boolean isCache) {
		for (PatientGroup group : (List<PatientGroup>) patientAdapter.getGroups()) {
			for (Patient patient : group.getItems()) {
				patient.setCompleted(false);
				patientMap.put(patient.getId(), patient);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, int requestCode,
			ApiRequest caller) {
		switch (requestCode) {
		case 311:// 请求免费设置//
			boolean isDataChanged = false;
			// Example: a result of [5, 9] with only patient 5 loaded ticks patient 5, ignores 9
			// and refreshes the adapter once. If no ID matches, no refresh happens.
			for (int id : (List<Integer>) result) {
				Patient patient = patientMap.get(id);
				if (patient != null) {
					patient.setCompleted(true);
					isDataChanged = true;
				}
			}
			if (isDataChanged) {
				patientAdapter.notifyDataSetChanged();
			}
			break;
		case 312:// 保存设置
			showToastRes(R.string.common_save_successed);
			finish();
			break;
		}
	}

}
