package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品: id and name, read from and written to the server's JSON.
 */
public abstract class DrugItem implements Entity {

	private int id;
	private String name;

	public DrugItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public DrugItem(JSONObject jo) throws JSONException {
		id = jo.optInt("id", 0);
		name = jo.optString("name", "");
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("name", name);
		return jo;
	}

	/**
	 * toJson, for an array of drugs; an item that cannot be written gives null.
	 */
	public JSONObject toJsonValue() {
		try {
			return toJson();
		} catch (JSONException e) {
			return null;
		}
	}
}
