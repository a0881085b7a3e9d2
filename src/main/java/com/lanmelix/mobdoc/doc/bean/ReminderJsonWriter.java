/*
 * Takes a reminder's own JSON and removes its drugs key; nothing else is changed.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderJsonWriter {
	private ExecuteDateFormatter reminder;

	public ReminderJsonWriter(ExecuteDateFormatter reminder) {
		this.reminder = reminder;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = reminder.toJson();
		json.remove("drugs");
		return json;
	}
}
