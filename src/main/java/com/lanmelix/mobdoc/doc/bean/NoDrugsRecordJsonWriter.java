/*
 * Produces RecordJsonWriter's output, with its id, status and execute-date adjustments, then
 * removes the drugs key.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDrugsRecordJsonWriter extends RecordJsonWriter {
	public NoDrugsRecordJsonWriter(TreatmentItem item) {
		super(item);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.remove("drugs");
		return json;
	}
}
