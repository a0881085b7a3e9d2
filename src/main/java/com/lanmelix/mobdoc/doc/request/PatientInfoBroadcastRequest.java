/*
 * Extends the patient info request so that a loaded patient first goes through the inherited
 * onResponse handling, after which a local broadcast with action "new_dd_message" is sent.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Patient;

public class PatientInfoBroadcastRequest extends PatientInfoRequest {
	@Override
	public void onResponse(Object result) {
		onPatientInfoLoaded((Patient) result);
	}

	public PatientInfoBroadcastRequest(int patientId) {
		super(patientId);
	}

	public void onPatientInfoLoaded(Patient patient) {
		// The inherited handling runs before the broadcast. AppManager.initImageLoader() supplies
		// the Context that LocalBroadcastManager needs.
		super.onResponse(patient);
		LocalBroadcastManager.getInstance(AppManager.initImageLoader())
				.sendBroadcast(new Intent("new_dd_message"));
	}
}
