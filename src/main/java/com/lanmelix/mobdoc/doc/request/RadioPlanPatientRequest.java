/*
 * Loads the item list for a radio plan patient, by plan id, from doctor/radio-plan/patient/get and
 * turns each item into a TitledItem. While parsing, it also keeps the patient name and edit status
 * found at the top level of the response.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TitledItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioPlanPatientRequest extends BaseJsonRequest<TitledItem> {
	private String patientName;
	private boolean editable;
	private int planId;

	public RadioPlanPatientRequest(int id) {
		super(true, true);
		this.planId = id;
	}

	@Override
	protected String getPath() {
		return "doctor/radio-plan/patient/get";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", planId);
	}

	@Override
	protected List<TitledItem> parseList(JSONObject data) throws JSONException {
		// Missing keys give "" and false, and editable holds only when editStatus is exactly 1.
		// Before any parse, the getters return null and false.
		patientName = data.optString("name", "");
		editable = data.optInt("editStatus", 0) == 1;
		return super.parseList(data);
	}

	@Override
	protected List<TitledItem> parseObject(JSONObject data) throws JSONException {
		return this.parseList(data);
	}

	@Override
	protected TitledItem parseItem(JSONObject data) throws JSONException {
		return this.parseItem4(data);
	}

	protected TitledItem parseItem4(JSONObject data) throws JSONException {
		return new TitledItem(data);
	}

	public String getPatientName() {
		return patientName;
	}

	public boolean isEditable() {
		return editable;
	}
}
