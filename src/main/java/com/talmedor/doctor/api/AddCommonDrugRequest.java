/*
 * Sends one drug from a DrugSpec to a prescription under a given scene, always asking for the
 * drug's common usage. fillData reads the scene, the prescription id and the DrugSpec fields, plus
 * the signed-in doctor's id. The reply carries no value, so parseResponse returns null to match
 * the Void listener.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.DrugSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommonDrugRequest extends BaseApiRequest{

	private DrugSpec drugSpec;
	private String prescriptionId;
	private String scene;
	public AddCommonDrugRequest(String scene, String prescriptionId,
			DrugSpec drugSpec,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super Void> listener) {
		super(1025, context, requestTag, listener);
		this.prescriptionId = prescriptionId;
		this.drugSpec = drugSpec;
		this.scene = scene;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("scene", scene);
		json.put("prescriptionId", prescriptionId);
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
		json.put("drugId", drugSpec.getId());
		// Fixed to true, so only the amount and remark come from the DrugSpec and no per-dose
		// fields are sent.
		json.put("useCommonUsage", true);
		// Amounts below 1 are raised to 1: an amount of 0 is sent as 1, while 3 is sent as 3.
		json.put("amount", drugSpec.getAmount() >= 1 ? drugSpec.getAmount() : 1);
		json.put("remark", drugSpec.getRemark());
	}
	
	public DrugSpec getDrugSpec() {
		return drugSpec;
	}

	protected Void parseResponse(JSONObject object) throws JSONException {
		return null;
	}

	@Override
	protected String getPath() {
		return "zhjk/drug/put-in";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
