/*
 * Holds one article read from JSON: an id, a title and content, each falling back to 0 or an empty
 * string when its key is absent.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Article implements ContentHolder, HasId {
	private int id;
	private String title;
	private String content;

	public Article(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		title = json.optString("title", "");
		content = json.optString("content", "");
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
