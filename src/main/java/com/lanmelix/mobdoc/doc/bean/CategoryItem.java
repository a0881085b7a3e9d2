/*
 * Holds a category's id, its name and whether it has subcategories, read from JSON with 0, an
 * empty string and false as defaults.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class CategoryItem implements Entity {
	private int id;
	private String name;
	private boolean haveSub;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean isHaveSub() {
		return haveSub;
	}

	public CategoryItem(JSONObject json) {
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		// The flag is true only when haveSub is exactly 1.
		haveSub = json.optInt("haveSub", 0) == 1;
	}
}
