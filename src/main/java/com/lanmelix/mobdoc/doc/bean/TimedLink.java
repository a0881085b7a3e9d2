/*
 * Holds a named link with an id and a creation time, built from a JSON string or object.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedLink implements Entity {
	private int id;
	private String name;
	private long createTime;
	private String url;

	public TimedLink(String content) throws JSONException {
		this(new JSONObject(content));
	}

	public TimedLink(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		// The JSON value is multiplied by 1000, so 1500 becomes 1500000. optLong makes the product
		// a long, so it does not overflow an int.
		createTime = json.optLong("createTime", 0) * 1000;
		url = json.optString("url", "");
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getUrl() {
		return url;
	}
}
