/*
 * Asks for an in-hospital patient's registration status (API 101). The reply is stored in fields
 * rather than passed to the listener, which receives null, so callers read the values through the
 * getters once the reply has been parsed.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取住院患者的注册状态<br>
 * API-101
 */
public class RegisterStatusRequest extends BaseApiRequest {

	private int inHospitalPatientId;
	private int patientId;
	private int registerStatus;

	public RegisterStatusRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener,
			int inHospitalPatientId) {
		super(101, context, tag, listener);
		this.inHospitalPatientId = inHospitalPatientId;
	}

	@Override
	protected String getPath() {
		return "doctor/in-hospital/patient/communicate-patient";
	}

	@Override
	public void fillData(JSONObject params) throws JSONException {
		params.put("inHospitalPatientId", inHospitalPatientId);
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseRegisterStatus(json);
	}

	protected Void parseRegisterStatus(JSONObject json) throws JSONException {
		registerStatus = json.optInt("registerStatus", 0);
		// registerStatus falls back to 0, but patientId keeps its current value when the field is
		// missing; that value is 0 until a reply supplies one.
		patientId = json.optInt("patientId", patientId);
		return null;
	}

	public int getRegisterStatus() {
		return registerStatus;
	}
	
	public int getPatientId() {
		return patientId;
	}
}
