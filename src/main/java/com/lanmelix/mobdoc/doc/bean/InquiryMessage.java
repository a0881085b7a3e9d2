/*
 * Reads an inquiry chat message: the ChatMessage2 constructor takes the JSON first, then each
 * inquiry field is read with a default, so a missing key gives "" or a number instead of an
 * exception. The getters return these values as read, except gender, which is turned into a
 * localized word through AppManager on each call.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代问诊消息: an inquiry form sent in a patient chat (the message's JSON, kept as its extra).
 */
public class InquiryMessage extends ChatMessage2 {

	private String inquiryId;
	private String name;
	private int gender;
	private int age;
	private String description;
	private String diagnose;
	private String itemId;
	private String itemName;
	private String itemType;

	public InquiryMessage(JSONObject json) throws JSONException {
		super(json);
		inquiryId = json.optString("inquiryId", "");
		// The patient's name is read from the "patientName" key, not "name".
		name = json.optString("patientName", "");
		// A missing gender defaults to 1, which getGender shows as male; a missing age defaults to
		// 0.
		gender = json.optInt("gender", 1);
		age = json.optInt("age", 0);
		description = json.optString("description", "");
		diagnose = json.optString("diagnose", "");
		itemId = json.optString("itemId", "");
		itemName = json.optString("itemName", "");
		itemType = json.optString("itemType", "");
	}

	/**
	 * The sender's name is the base message's from-user name.
	 */
	public String getSenderName() {
		return getFromUserName();
	}

	public String getInquiryId() {
		return inquiryId;
	}

	public String getName() {
		return name;
	}

	/**
	 * 男 for 1, else 女.
	 */
	public String getGender() {
		// Only 1 reads as male; any other number, such as 0 or 2, reads as female.
		return AppManager.getInstance().getString(gender == 1 ? R.string.common_male : R.string.common_female);
	}

	public int getAge() {
		return age;
	}

	public String getDescription() {
		return description;
	}

	public String getDiagnose() {
		return diagnose;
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
