/*
 * Requests one patient's info by id and parses the response into a Patient. The constructors chain
 * down to the five-argument one, which fills in null context, tag and listener and autoAbort=false
 * where these are omitted. That constructor passes 13 to the base constructor, and fillData sends
 * the stored patientId.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one patient's info. It registers itself as its own response callback, and each non-null
 * result is saved as a local contact.
 */
public class PatientInfoRequest extends BaseApiRequest implements RequestCallback<Patient> {

	private int patientId;

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parsePatientInfo(object);
	}

	public PatientInfoRequest(int patientId) {
		this(patientId, null);
	}

	public PatientInfoRequest(int patientId, ResponseListener<? super Patient> listener) {
		this(patientId, null, null, listener);
	}

	public PatientInfoRequest(int patientId, RequestContext context, RequestTag tag,
			ResponseListener listener) {
		this(patientId, context, tag, listener, false);
	}

	public PatientInfoRequest(int patientId, RequestContext context, RequestTag tag,
			ResponseListener<? super Patient> listener, boolean autoAbort) {
		super(13, context, tag, listener, true, autoAbort);
		this.patientId = patientId;
		// Registration happens in the constructor, so every instance, subclasses such as
		// PatientInfoBroadcastRequest included, saves contacts.
		addResponseCallback(this);
	}

	protected Patient parsePatientInfo(JSONObject object) throws JSONException {
		return new Patient(object);
	}

	@Override
	protected String getPath() {
		return "/doctor/patient/get-info";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("patientId", patientId);
	}

	@Override
	public void onResponse(String url, ApiResponse<Patient> response, boolean forCache) {
		Patient patient = response.getData();
		// Only a parsed Patient is written through DbHelper; a response without data leaves local
		// contacts unchanged.
		if (patient != null) {
			DbHelper.getInstance().saveContact(patient);
		}
	}

}
