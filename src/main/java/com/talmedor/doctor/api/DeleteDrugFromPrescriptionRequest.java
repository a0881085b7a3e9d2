/*
 * Removes one drug from a prescription. fillData sends the drug id from the held DrugSpec, the
 * prescription id and the signed-in doctor's id. The reply is ignored, and parseResponse returns
 * null for the Void listener. getDrugSpec returns the DrugSpec given to the constructor, so code
 * holding the request can see which drug it targeted.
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

public class DeleteDrugFromPrescriptionRequest extends BaseApiRequest{

	private DrugSpec drugSpec;
	private String prescriptionId;
	public DeleteDrugFromPrescriptionRequest(String prescriptionId,
			DrugSpec drugSpec,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super Void> listener) {
		super(1026, context, requestTag, listener);
		this.prescriptionId = prescriptionId;
		this.drugSpec = drugSpec;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		// Only the drug's id is sent; the other DrugSpec fields play no part in the delete.
		json.put("drugId", drugSpec.getId());
		json.put("prescriptionId", prescriptionId);
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}
	
	public DrugSpec getDrugSpec() {
		return drugSpec;
	}

	protected Void parseResponse(JSONObject object) throws JSONException {
		return null;
	}
	
	@Override
	protected String getPath() {
		return "zhjk/inquiry/del-drug-prescription";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
