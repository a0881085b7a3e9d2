/*
 * Reads a category's id and name from the "categoryId" and "categoryName" keys, defaulting to 0
 * and an empty string.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章分类
 * 
 */
public class Category implements Entity {

	private int id;

	private String name;

	public Category(JSONObject json) throws JSONException {

		id = json.optInt("categoryId", 0);
		
		name = json.optString("categoryName", "");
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
