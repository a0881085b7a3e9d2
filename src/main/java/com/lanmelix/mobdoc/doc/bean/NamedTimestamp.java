/*
 * Pairs a name with a millisecond timestamp, reads and writes both as JSON, and orders instances
 * newest first.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedTimestamp implements Named, Comparable {
	private String name;
	private long timeInMillis;

	public NamedTimestamp(String name, long timeInMillis) {
		this.name = name;
		this.timeInMillis = timeInMillis;
	}

	public NamedTimestamp(JSONObject json) throws JSONException {
		name = json.optString("name", "");
		timeInMillis = json.optLong("timeInMillis", 0);
	}

	@Override
	public String getName() {
		return name;
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("timeInMillis", timeInMillis);
		return json;
	}

	public int compareWith(NamedTimestamp other) {
		// Returns 1 when this time is earlier, so sorting puts later times first; for example, 100
		// compared with 200 gives 1.
		return timeInMillis < other.getTimeInMillis() ? 1 : timeInMillis > other.getTimeInMillis() ? -1 : 0;
	}

	@Override
	public int compareTo(Object another) {
		// The cast means comparing with any other type throws ClassCastException.
		return compareWith((NamedTimestamp) another);
	}
}
