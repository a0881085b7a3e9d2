/*
 * Reads a record's id and etag from JSON, defaulting to 0 and an empty string; only the id is
 * exposed.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带etag的记录
 * 
 */
public class EtagRecord implements HasId {

	private int id;
	private String etag;

	public EtagRecord(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		etag = json.optString("etag", "");
	}

	@Override
	public int getId() {
		return id;
	}

}
