/*
 * Asks the server for a password-reset code for a mobile number. Only the number is posted, and
 * listeners receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdCodeRequest extends BaseApiRequest {

	private String mobile;

	public ForgetPwdCodeRequest(String mobile, RequestContext context,
			RequestTag tag, ResponseListener<? super Void> listener) {
		super(52, context, tag, listener);
		// A null number becomes an empty string and whitespace is trimmed before sending.
		this.mobile = mobile == null ? "" : mobile.trim();
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseEmptyResponse(json);
	}

	protected Void parseEmptyResponse(JSONObject json) throws JSONException {
		return null;
	}

	@Override
	protected String getPath() {
		return "user/create-forget-pwd-code";
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("mobile", mobile);
	}
	
	@Override
	protected void addUserInfo(JSONObject json) throws JSONException {
	}
}
