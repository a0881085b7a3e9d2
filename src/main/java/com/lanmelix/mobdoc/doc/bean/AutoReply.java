package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 自动回复: the text the server made from the named reply template.
 */
public class AutoReply {

	private final String content;

	public AutoReply(JSONObject json) {
		content = json.optString("content", "");
	}

	public String getContent() {
		return content;
	}
}
