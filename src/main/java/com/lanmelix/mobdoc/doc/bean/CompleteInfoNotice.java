/*
 * Adds nothing to ImageRecord; the JSON object goes unchanged to the parent constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInfoNotice extends ImageRecord {
	
	public CompleteInfoNotice(JSONObject jo) throws JSONException {
		super(jo);
	}
}
