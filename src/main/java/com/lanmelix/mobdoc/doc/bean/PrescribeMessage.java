/*
 * Reads a prescription chat message: the base constructor takes the JSON, then each field is read
 * with "" as its default, so missing keys never throw, and the getters return the stored strings
 * unchanged.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代开药消息: a prescription sent in a patient chat (the message's JSON, kept as its extra).
 */
public class PrescribeMessage extends ChatMessage2 {

	private String prescribeId;
	private String prescriptionNo;
	private String status;
	private String itemId;
	private String itemName;
	private String itemType;

	public PrescribeMessage(JSONObject json) throws JSONException {
		super(json);
		// The id is read from the "prescriptionId" key.
		prescribeId = json.optString("prescriptionId", "");
		prescriptionNo = json.optString("prescriptionNo", "");
		status = json.optString("status", "");
		itemId = json.optString("itemId", "");
		itemName = json.optString("itemName", "");
		itemType = json.optString("itemType", "");
	}

	public String getPrescribeId() {
		return prescribeId;
	}

	public String getPrescriptionNo() {
		return prescriptionNo;
	}

	public String getStatus() {
		return status;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemType() {
		return itemType;
	}
}
