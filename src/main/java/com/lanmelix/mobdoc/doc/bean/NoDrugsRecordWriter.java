/*
 * Bypasses RecordWriter2's status mapping: it serializes the item directly and drops only the
 * drugs key, so status -999 is sent unchanged.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDrugsRecordWriter extends RecordWriter2 {

	public NoDrugsRecordWriter(TreatmentItem item) {
		super(item);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = getItem().toJson();

		json.remove("drugs");

		return json;
	}

}
