/*
 * Lists in-hospital patients, optionally narrowed by a patient id and an in-hospital patient id,
 * and turns each returned item into an InHospital.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.InHospital;

import org.json.JSONException;
import org.json.JSONObject;

public class InHospitalPatientListRequest2 extends BaseJsonRequest<InHospital> {

	private int patientId;
	private int inHospitalPatientId;

	@Override
	protected InHospital parseItem(JSONObject object) throws JSONException {
		return parsePatient(object);
	}

	public InHospitalPatientListRequest2(int patientId, int inHospitalPatientId) {
		super(true, true);
		this.patientId = patientId;
		this.inHospitalPatientId = inHospitalPatientId;
	}

	protected InHospital parsePatient(JSONObject object) throws JSONException {
		return new InHospital(object);
	}

	@Override
	protected String getPath() {
		return "doctor/patient/list-in-hospital";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		// Ids of zero or less are omitted. For example, (5, 0) sends only patientId=5, and (0, 0)
		// adds neither field.
		if (patientId > 0) {
			object.put("patientId", patientId);
		}
		if (inHospitalPatientId > 0) {
			object.put("inHospitalPatientId", inHospitalPatientId);
		}
	}
}
