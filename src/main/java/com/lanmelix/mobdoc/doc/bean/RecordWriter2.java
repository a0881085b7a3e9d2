/*
 * Serializes a treatment item with only the status rewritten, mapping -999 to 1. It exposes the
 * item so subclasses can serialize it differently.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordWriter2 {
	private TreatmentItem item;

	public RecordWriter2(TreatmentItem item) {
		this.item = item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = item.toJson();

		int status = item.getStatus();

		// status -999 is sent as 1
		json.put("status", status == -999 ? 1 : status);

		return json;
	}

	public TreatmentItem getItem() {
		return item;
	}
}
