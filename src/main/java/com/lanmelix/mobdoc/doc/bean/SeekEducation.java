package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds no state or behaviour to Education; only the type differs.
 */
public class SeekEducation extends Education {

	/**
	 * Constructor used to instantiate a SeekEducation object from a JSON object.
	 * 
	 * @param jo the root jsonObject
	 * @throws JSONException if error occurs when calling any method belongs to JSONArray/JSONObject
	 */
	public SeekEducation(JSONObject jo) throws JSONException {
		super(jo);
	}
}
