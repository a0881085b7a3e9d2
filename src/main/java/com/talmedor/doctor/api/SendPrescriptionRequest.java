/*
 * Sends a prescription with the scene "IM" and reads a URL string from the reply. fillData puts
 * the prescription id and the fixed scene. parseResponse returns the "url" value, or an empty
 * string when it is missing.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPrescriptionRequest extends BaseApiRequest{

	private String prescriptionId;
	private String message;

	public SendPrescriptionRequest(String prescriptionId, String message,
			RequestContext context, RequestTag requestTag,
			ResponseListener<? super String> listener) {
		super(1033, context, requestTag, listener);
		this.prescriptionId = prescriptionId;
		this.message = message;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("prescriptionId", prescriptionId);
		// Written after the id, so a subclass that calls super.fillData first can replace it by
		// putting "scene" again.
		json.put("scene", "IM");
	}
	
	protected String parseResponse(JSONObject object) throws JSONException {
		return object.optString("url", "");
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

	@Override
	protected String getPath() {
		return "zhjk/inquiry/send-prescription";
	}

}
