/*
 * Creates or updates an in-hospital patient record at doctor/in-hospital/patient/save-or-update
 * and hands the record id from the response to the listener. Whether the data carries an "id" is
 * decided by fillData from recordId.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class InHospitalPatientSaveRequest extends BaseApiRequest {
	private int recordId;
	private int patientId;
	private int inHospitalPatientId;
	private String patientName;
	private String date;
	private int remindDay;
	private String remark;

	public InHospitalPatientSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int patientId, int inHospitalPatientId, String patientName, String date, int remindDay, String remark) {
		// recordId -1 keeps "id" out of the data, so this constructor always asks for a new
		// record.
		this(context, tag, callback, -1, patientId, inHospitalPatientId, patientName, date, remindDay, remark);
	}

	public InHospitalPatientSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int recordId, int patientId, int inHospitalPatientId, String patientName, String date, int remindDay, String remark) {
		super(105, context, tag, callback);
		this.recordId = recordId;
		this.patientId = patientId;
		this.inHospitalPatientId = inHospitalPatientId;
		this.patientName = patientName;
		this.date = date;
		this.remindDay = remindDay;
		this.remark = remark;
	}

	@Override
	protected String getPath() {
		return "doctor/in-hospital/patient/save-or-update";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// Each id is sent only when positive; 0 and negative values are dropped. For example,
		// recordId 0 with patientId 12 gives "patientId" 12 and no "id".
		if(recordId > 0)
			data.put("id", recordId);
		if(patientId > 0)
			data.put("patientId", patientId);
		if(inHospitalPatientId > 0)
			data.put("inHospitalPatientId", inHospitalPatientId);
		// These are always put; with org.json, a null String removes the key instead of storing
		// null.
		data.put("patientName", patientName);
		data.put("date", date);
		data.put("remindDay", remindDay);
		data.put("remark", remark);
	}

	protected Integer parseResult(JSONObject data) throws JSONException {
		// A response without "id" yields 0.
		return data.optInt("id", 0);
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}

	public String getDate() {
		return date;
	}
}
