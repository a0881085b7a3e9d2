package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 化疗模板 in a template list: its id and name.
 */
public class ChemoTemplate extends IdNameItem {

	public ChemoTemplate(JSONObject json) throws JSONException {
		super(json);
	}
}
