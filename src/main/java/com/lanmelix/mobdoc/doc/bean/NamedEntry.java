/*
 * Pairs an integer id with a name, built either directly or from the JSON keys "id" and "name",
 * which default to 0 and an empty string.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具有id和name值的实体
 * 
 */
public class NamedEntry implements Entity {

	/**
	 * id
	 */
	private int id;

	/**
	 * name
	 */
	private String name;
	
	public NamedEntry(int id, String name){
		this.id = id;
		this.name = name;
	}

	public NamedEntry(JSONObject json) throws JSONException {
		this.id = json.optInt("id", 0);
		this.name = json.optString("name", "");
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
