/*
 * Reuses the in-hospital patient picker but loads the dial patient list. Instead of returning a
 * choice to the caller, it opens a free-dial dialog for the tapped or searched patient. The
 * parent's adapter and search wiring stay as they are; only the request factory and the two
 * selection paths are replaced, so this activity stays open after a pick.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.PatientInfo2;
import com.lanmelix.mobdoc.doc.fragment.FreeDialFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DialPatientListRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.tracking.Analytics;

public class SelectDialPatientActivity extends SelectInHosPatientActivity
		implements FailureListener, ResultCallback<Integer> {

	@Override
	protected InHospitalPatientListRequest createRequest() {
		// The parent's initViews calls this to build the adapter's request, so the list shows dial
		// patients.
		return new DialPatientListRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Analytics.trackEvent(this, "patient_select", "select_patient");// 选择病人//
		PatientInfo2 patientInfo = (PatientInfo2) parent.getItemAtPosition(position);
		FreeDialFragment.newInstance(patientInfo.getPatientId(),
				patientInfo.getInHospitalPatientId(), patientInfo.getMobile())
				.show(getSupportFragmentManager(), null);
	}

	@Override
	public void onItemSelected(PatientInfo2 patientInfo) {
		// Search picks arrive here through the search fragment's item listener. They open the same
		// dialog as a list tap, but without the analytics event.
		FreeDialFragment.newInstance(patientInfo.getPatientId(),
				patientInfo.getInHospitalPatientId(), patientInfo.getMobile())
				.show(getSupportFragmentManager(), null);
	}

	@Override
	public void onFailure(String tip, int requestCode, int errorCode,
			ApiRequest caller) {

	}

	@Override
	public void onResult(Integer result, int requestCode,
			ApiRequest caller) {
	}
}
