/*
 * Represents a prescription item, passing either an id and name or a JSON object straight to its
 * parent constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品处方
 * 
 */
public class PrescriptionItem extends IdNameItem {

	public PrescriptionItem(int id, String name) {
		super(id, name);
	}

	public PrescriptionItem(JSONObject json) throws JSONException {
		super(json);
	}

}
