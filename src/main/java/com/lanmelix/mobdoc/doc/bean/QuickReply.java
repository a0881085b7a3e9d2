package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 常用回复: id and text.
 */
public class QuickReply implements HasId, ContentHolder {

	private final int id;
	private final String content;

	public QuickReply(JSONObject json) {
		id = json.optInt("id", 0);
		content = json.optString("content", "");
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getContent() {
		return content;
	}
}
