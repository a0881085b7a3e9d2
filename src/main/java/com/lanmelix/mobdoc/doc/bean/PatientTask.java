/*
 * A check-exam record built from JSON with no added fields or behavior.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientTask extends CheckExamRecord {

	public PatientTask(JSONObject json) throws JSONException {
		super(json);
	}

}
