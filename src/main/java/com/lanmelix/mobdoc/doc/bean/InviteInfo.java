package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 邀请信息: how many doctors were invited, and the code of the activity rule to show.
 */
public class InviteInfo {

	private final int count;
	private final String ruleCode;

	public InviteInfo(JSONObject json) {
		count = json.optInt("count", 0);
		ruleCode = json.optString("ruleCode", "");
	}

	public int getCount() {
		return count;
	}

	public String getRuleCode() {
		return ruleCode;
	}
}
