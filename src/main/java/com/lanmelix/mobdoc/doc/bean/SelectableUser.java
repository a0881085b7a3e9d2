/*
 * DocItem for a user read from JSON, in which completed means selected.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class SelectableUser implements DocItem {

	private int id;
	private String name;
	private boolean selected;

	public SelectableUser(JSONObject json) {
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		// optInt without a fallback yields 0 when the key is absent, so only exactly 1 selects; 2
		// or a missing key leaves the user unselected.
		selected = json.optInt("selected") == 1;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isCompleted() {
		return selected;
	}

	@Override
	public void setCompleted(boolean completed) {
		selected = completed;
	}

}
