/*
 * Reads the session id from the nested "user" object of a JSON response; getSid returns an empty
 * string when "user" or its "sid" key is missing.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfo {
	
	private boolean success;
	private String sid;
	
	public DoctorInfo(JSONObject jo) throws JSONException {
		success = jo.optInt("", 0) == 1;
		JSONObject userJO = jo.optJSONObject("user");
		sid = userJO == null ? "" : userJO.optString("sid", "");
	}
	
	public String getSid() {
		return sid;
	}
}
