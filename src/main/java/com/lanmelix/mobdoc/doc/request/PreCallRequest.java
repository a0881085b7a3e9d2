/*
 * Calls the pre-call endpoint with no extra fields and returns the response's "callMobile" value
 * as a String, matching the String listener type.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PreCallRequest extends BaseApiRequest {

	public PreCallRequest(RequestContext context, ResponseListener<? super String> listener) {
		super(124, context, null, listener);
	}

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parseCallMobile(object);
	}

	protected String parseCallMobile(JSONObject object) throws JSONException {
		// A missing callMobile key yields an empty string rather than null.
		return object.optString("callMobile", "");
	}

	@Override
	protected String getPath() {
		return "doctor/dial/patient/pre-call";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
	}

}
