/*
 * Builds a schedule from a server JSON object: the fields the save request uses go to the
 * Schedule2 constructor, then the id is set and the remaining fields are read. Every key has a
 * default, so a partial object still builds.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 日程 as the server returns it (the keys the save request sends, plus its type, subject, message
 * type and note).
 */
public class Schedule extends Schedule2 {

	private int typeId;
	private String typeName;
	private int subject;
	private int messageType;
	private String note;

	public Schedule(JSONObject json) {
		// A missing patientId becomes -1, which is not above 0 and so means no patient; missing
		// times and reminders become 0.
		super(json.optInt("patientId", -1), json.optString("patientName", ""), json.optString("title", ""),
				json.optLong("startTime", 0), json.optLong("endTime", 0), json.optInt("remindPatientTime", 0),
				json.optInt("remindMeTime", 0), json.optString("remark", ""));
		// The id is set after super because the Schedule2 constructor takes none; a missing id
		// stays 0, the value for a new schedule.
		setId(json.optInt("id", 0));
		typeId = json.optInt("typeId", 0);
		typeName = json.optString("typeName", "");
		subject = json.optInt("subject", 0);
		messageType = json.optInt("messageType", 0);
		note = json.optString("note", "");
	}

	/**
	 * Both flag getters return the same reminder times as getRemindPatientTime and
	 * getRemindMeTime.
	 */
	public int getRemindPatientFlag() {
		return getRemindPatientTime();
	}

	public int getRemindMeFlag() {
		return getRemindMeTime();
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getSubject() {
		return subject;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getNote() {
		return note;
	}
}
