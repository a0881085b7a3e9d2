/*
 * Registers a user at user/register with mobile number, password, validation code and invitation
 * code, and builds a UserSession from the response. The constructor trims every input and turns
 * nulls into empty strings. The password is encrypted only when fillData writes it, so the field
 * and getPassword keep the trimmed plain value.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.UserSession;
import com.lanmelix.mobdoc.doc.util.EncryptTool;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseApiRequest {
	private String mobile;
	private String password;
	private String validateCode;
	private String invitationCode;

	public RegisterRequest(String mobile, String password, String validateCode, String invitationCode,
			RequestContext context, RequestTag tag, ResponseListener<? super UserSession> callback) {
		super(2, context, tag, callback);
		// For example, " 123 " becomes "123", and null becomes "".
		this.mobile = mobile == null ? "" : mobile.trim();
		this.password = password == null ? "" : password.trim();
		this.validateCode = validateCode == null ? "" : validateCode.trim();
		this.invitationCode = invitationCode == null ? "" : invitationCode.trim();
	}

	@Override
	protected String getPath() {
		return "user/register";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("mobile", mobile);
		data.put("password", EncryptTool.encrypt(password));
		data.put("validateCode", validateCode);
		data.put("invitationCode", invitationCode);
	}

	/**
	 * Overridden to do nothing, so no user info is added to this request's data.
	 */
	@Override
	protected void addUserInfo(JSONObject data) throws JSONException {
	}

	protected UserSession parseResult(JSONObject data) throws JSONException {
		return new UserSession(data);
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}
}
