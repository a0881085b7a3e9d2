package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区县: id and name.
 */
public class District extends IdNameItem {

	public District(JSONObject json) throws JSONException {
		super(json);
	}
}
