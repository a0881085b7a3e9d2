/*
 * Adds a drug with its full dosage details to a prescription. It uses the same path as
 * AddCommonDrugRequest but sends the DrugSpec's own useCommonUsage flag and its per-dose amount,
 * unit, operation and times. fillData gathers these with the signed-in doctor's id, and
 * parseResponse returns null because the Void listener expects no value.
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

public class AddDrugToPrescriptionRequest extends BaseApiRequest{

	private DrugSpec drugSpec;
	private String prescriptionId;
	private String scene;
	public AddDrugToPrescriptionRequest(String scene, String prescriptionId,
			DrugSpec drugSpec,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super Void> listener) {
		super(1045, context, requestTag, listener);
		this.prescriptionId = prescriptionId;
		this.drugSpec = drugSpec;
		this.scene = scene;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("prescriptionId", prescriptionId);
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
		json.put("drugId", drugSpec.getId());
		// Taken from the DrugSpec rather than forced to true, so the usage fields below are sent
		// whichever way it is set.
		json.put("useCommonUsage", drugSpec.isUseCommonUsage());
		// Same lower bound as the common-drug request: 0 or a negative amount becomes 1.
		json.put("amount", drugSpec.getAmount() >= 1 ? drugSpec.getAmount() : 1);
		json.put("amountInOneTime", drugSpec.getAmountInOneTime());
		json.put("unit", drugSpec.getUnit());
		json.put("operation", drugSpec.getOperation());
		json.put("timesInTime", drugSpec.getTimesInTime());
		json.put("remark", drugSpec.getRemark());
		json.put("scene", scene);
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
