package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds nothing to DiseaseTemplate; the list and name come from there.
 */
public class RadioTemplate extends DiseaseTemplate {
	
	/**
	 * Constructor used to instantiate a RadioTemplate object from a JSON object.
	 * 
	 * @param jo the root jsonObject
	 * @throws JSONException if error occurs when calling any method belongs to JSONArray/JSONObject
	 */
	public RadioTemplate(JSONObject jo) throws JSONException {
		super(jo);
	}

	public int getIdentifier() {
		return getTemplateId();
	}
}
