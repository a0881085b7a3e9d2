/*
 * Adds nothing to IdNameItem; the parent constructor parses the JSON object.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleIdNameItem extends IdNameItem {

	public SimpleIdNameItem(JSONObject jo) throws JSONException {
		super(jo);
	}
}
