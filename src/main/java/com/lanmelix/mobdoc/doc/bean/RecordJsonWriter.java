/*
 * Serializes a treatment item, adding the id and status and converting the execute date from the
 * year年month月day日 form to dashes.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordJsonWriter {
	private TreatmentItem item;

	public RecordJsonWriter(TreatmentItem item) {
		this.item = item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = item.toJson();

		// status -999: the id is left out and status 1 is sent instead
		int status = item.getStatus();
		if (status != -999) {
			json.put("id", item.getId());
		}

		json.put("status", status == -999 ? 1 : status);

		String executeDate = item.getExecuteDate();
		if (executeDate == null)
			executeDate = "";
		else
			executeDate = executeDate.replaceAll("(\\d{1,4})年(\\d{1,2})月(\\d{1,2})日", "$1-$2-$3");

		json.put("executeDate", executeDate);
		return json;
	}
}
