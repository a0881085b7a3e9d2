package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访方案 in a patient's plan list: its id and name.
 */
public class FollowPlan extends IdNameItem {

	public FollowPlan(JSONObject json) throws JSONException {
		super(json);
	}
}
