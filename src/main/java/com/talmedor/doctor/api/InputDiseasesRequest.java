/*
 * Submits a list of diagnosed diseases for a prescription and reads back an id string. fillData
 * sends the prescription id and the signed-in doctor's id. It turns each DiseaseItem into a
 * {diseaseId, disease} object inside a "diseases" array, and parseResponse takes "id" from the
 * reply.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.DiseaseItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputDiseasesRequest extends BaseApiRequest{

	private List<DiseaseItem> diseases;
	private String prescriptionId;
	
	public InputDiseasesRequest(List<DiseaseItem> diseases,
			String prescriptionId,
			RequestContext context, RequestTag requestTag,
			ResponseListener<? super String> listener) {
		super(1036, context, requestTag, listener);
		this.diseases = diseases;
		this.prescriptionId = prescriptionId;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("prescriptionId", prescriptionId);
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
		// An empty diseases list still sends "diseases" as an empty array.
		JSONArray array = new JSONArray();
		for (DiseaseItem s : diseases) {
			JSONObject temp = new JSONObject();
			// manually entered diseases are sent with id "0"
			temp.put("diseaseId", s.getId().startsWith("manual_disease_id_") ? "0" : s.getId());
			temp.put("disease", s.getName());
			array.put(temp);
		}
		json.put("diseases", array);
	}
	
	public List<DiseaseItem> getDiseases() {
		return diseases;
	}
	
	protected String parseResponse(JSONObject object) throws JSONException {
		// A missing "id" gives an empty string.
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
