/*
 * Requests the appointments listed as pending, adding no fields of its own to the body. Each
 * returned item becomes an Appointment, and no reordering is applied, unlike the approval list.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingPatientListRequest extends BaseJsonRequest<Appointment> {

	@Override
	protected Appointment parseItem(JSONObject object) throws JSONException {
		return parsePatient(object);
	}

	public PendingPatientListRequest() {
		super(true, true);
	}

	protected Appointment parsePatient(JSONObject object) throws JSONException {
		return new Appointment(object);
	}

	@Override
	protected String getPath() {
		return "doctor/appointment/patient/list-pending";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
	}
}
