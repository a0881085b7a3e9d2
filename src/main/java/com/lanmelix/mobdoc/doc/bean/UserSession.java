/*
 * Login session parsed from JSON: the user id comes from "uid" and the session id from "sid",
 * defaulting to 0 and empty. getId returns the user id.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录会话信息
 * 
 */
public class UserSession implements HasId {

	private int userId;
	private String sessionId;

	@SuppressWarnings("javadoc")
	public UserSession(JSONObject json) throws JSONException {
		this.userId = json.optInt("uid", 0);
		this.sessionId = json.optString("sid", "");
	}

	@Override
	public int getId() {
		return userId;
	}

	@SuppressWarnings("javadoc")
	public String getSessionId() {
		return sessionId;
	}
}
