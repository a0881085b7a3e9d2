/*
 * Adds nothing to DiseaseTemplate; the parent constructor parses the whole JSON object.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowupTemplate extends DiseaseTemplate {

	public FollowupTemplate(JSONObject jo) throws JSONException {
		super(jo);
	}
}
