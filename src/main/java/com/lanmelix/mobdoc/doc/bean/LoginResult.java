/*
 * Reads a login response: the user and session ids from the nested "user" object, and a
 * first-login flag that is true only when "isFirst" is 1.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果
 * 
 */
public class LoginResult {
	
	private int userId;
	
	private String sessionId;
	
	private boolean firstLogin;

	public LoginResult(JSONObject json) throws JSONException {
		JSONObject o = json.optJSONObject("user");
		// Requires a "user" object; without one, o is null and this call throws a
		// NullPointerException.
		this.userId = o.optInt("uid", 0);
		this.sessionId = o.optString("sid" , "");
		this.firstLogin = json.optInt("isFirst", 0) == 1;
	}

	public int getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSid() {
		return sessionId;
	}

	public int getUid() {
		return userId;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}
}
