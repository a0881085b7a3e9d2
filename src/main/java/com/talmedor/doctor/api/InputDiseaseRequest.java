/*
 * Submits one disease name for a prescription, together with the signed-in doctor's id, and reads
 * back an id string. It posts to the same path as InputDiseasesRequest but sends a single
 * "diseaseName" field instead of a "diseases" array. The class is marked deprecated.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class InputDiseaseRequest extends BaseApiRequest{

	private String diseaseName;
	private String prescriptionId;
	
	public InputDiseaseRequest(String diseaseName,
			String prescriptionId,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super String> listener) {
		super(1025, context, requestTag, listener);
		this.diseaseName = diseaseName;
		this.prescriptionId = prescriptionId;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("diseaseName", diseaseName);
		json.put("prescriptionId", prescriptionId);
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}
	
	public String getDiseaseName() {
		return diseaseName;
	}

	protected String parseResponse(JSONObject object) throws JSONException {
		// Returns an empty string rather than null when the reply has no "id".
		return object.optString("id", "");
	}

	@Override
	protected String getPath() {
		return "zhjk/disease/input";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
