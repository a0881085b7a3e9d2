/*
 * Entity with an int id and a name, set directly or read from JSON. From JSON, a missing id
 * becomes 0 and a missing name becomes the empty string.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class IdNameItem implements Entity {

	private int id;
	private String name;

	public IdNameItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public IdNameItem(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optInt("id", 0);
		name = jsonObject.optString("name", "");
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

}
