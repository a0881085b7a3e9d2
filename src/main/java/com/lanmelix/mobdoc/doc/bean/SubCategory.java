/*
 * Holds a subcategory's id, parent id and name parsed from JSON. It is Serializable, and the
 * parent id is read but not exposed.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory implements Entity, Serializable {
	private int id;
	private int parentId;
	private String categoryName;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return categoryName;
	}

	public SubCategory(JSONObject childJson) throws JSONException {
		id = childJson.optInt("id", 0);
		parentId = childJson.optInt("parentId", 0);
		categoryName = childJson.optString("categoryName", "");
	}
}
