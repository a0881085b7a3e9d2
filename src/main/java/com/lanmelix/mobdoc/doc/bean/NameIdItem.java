/*
 * Entity like IdNameItem but with the name first in its constructor. From JSON, a missing name is
 * the empty string and a missing id is 0.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NameIdItem implements Entity {

	private String name;
	private int id;

	public NameIdItem(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public NameIdItem(JSONObject json) throws JSONException {
		name = json.optString("name", "");
		id = json.optInt("id", 0);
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
