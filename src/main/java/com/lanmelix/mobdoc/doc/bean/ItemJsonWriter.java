/*
 * Serializes a treatment item with the item's own toJson, then strips the drugs key from the
 * result.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemJsonWriter {
	private TreatmentItem item;

	public ItemJsonWriter(TreatmentItem item) {
		this.item = item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = item.toJson();

		json.remove("drugs");

		return json;
	}

}
