/*
 * Shows a pickable list of in-hospital patients and returns the chosen one to the caller.
 * initViews builds a PatientPickAdapter from createRequest, marks the ID passed in through
 * createIntent, and loads the list. List taps and search picks both end in onItemSelected, which
 * puts the patient's IDs and name in the result and finishes. The create-patient and phone-book
 * buttons open other screens and reload the list when those screens return successfully.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PatientPickAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.PatientInfo2;
import com.lanmelix.mobdoc.doc.fragment.SearchPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.SeekerFragment;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.common_select_patient, showCancel = true)
public class SelectInHosPatientActivity extends BaseFragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		SeekerFragment.ItemListener<PatientInfo2> {
	private static final String EXTRA_SELECTED_ID = "extra_selected_id";
	private PatientPickAdapter patientAdapter;

	/**
	 * initViews reads this extra back. Callers that launch with a plain Intent get the default -1.
	 */
	public static Intent createIntent(Context context, int selectedId) {
		return new Intent(context, SelectInHosPatientActivity.class).putExtra(EXTRA_SELECTED_ID, selectedId);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.patient_pick_layout);
		// 新建病人//
		findViewById(R.id.common_text_view_id).setOnClickListener(this);
		View searcher = findViewById(R.id.common_search_id);
		searcher.setOnClickListener(this);
		
		// 通讯录导入//
		findViewById(R.id.import_by_phone_book_id).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.common_list_view_id);

		patientAdapter = new PatientPickAdapter(createRequest(), listView);

		int selectedId = getIntent().getIntExtra(EXTRA_SELECTED_ID, -1);
		patientAdapter.setSelectedId(selectedId);

		listView.setOnItemClickListener(this);
		patientAdapter.refresh();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_text_view_id:
			Analytics.trackEvent(this, "hospital_arrangement_patient_select", "goto_patient_create");
			startActivityForResult(new Intent(this, CreatePatientActivity.class), 0);
			break;
		case R.id.common_search_id:
			// The search dialog receives the items already loaded. Because this activity is its
			// item listener, a pick comes back through onItemSelected.
			SearchPatientFragment fragment = SearchPatientFragment.newInstance(patientAdapter.getItems());
			fragment.setItemListener(this);
			fragment.show(getSupportFragmentManager(), null);
			break;
		case R.id.import_by_phone_book_id:
			startActivityForResult(ImportPhoneBookActivity.createIntent(this, patientAdapter.getItems()), 0);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Analytics.trackEvent(this, "patient_select", "select_patient");// 选择病人//
		PatientInfo2 patientInfo = (PatientInfo2) parent.getItemAtPosition(position);
		onItemSelected(patientInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Create-patient and phone-book import both use request code 0. This method does not tell
		// them apart and reloads the list after either one returns RESULT_OK.
		if (resultCode == RESULT_OK) {
			patientAdapter.refresh();
		}
	}

	@Override
	public void onItemSelected(PatientInfo2 patientInfo) {
		patientAdapter.setSelectedId(patientInfo.getPatientId() | patientInfo.getInHospitalPatientId());
		// The caller reads patient_id, in_hospital_patient_id and name from this result intent.
		setResult(RESULT_OK,
				new Intent().putExtra("patient_id", patientInfo.getPatientId())
						.putExtra("in_hospital_patient_id",
								patientInfo.getInHospitalPatientId())
						.putExtra("name", patientInfo.getName()));
		finish();
	}

	/**
	 * Hook for subclasses; SelectDialPatientActivity returns a DialPatientListRequest here.
	 */
	protected InHospitalPatientListRequest createRequest() {
		return new InHospitalPatientListRequest();
	}
}
