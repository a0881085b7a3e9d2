/*
 * Reads a rule picture URL and the share title, text and link from one JSON object. Each missing
 * key becomes an empty string. The values are fixed once built.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 活动规则: the rule's picture (and the share text that goes with it).
 */
public class ActivityRuleInfo {

	private final String imageUrl;
	private final String title;
	private final String content;
	private final String url;

	public ActivityRuleInfo(JSONObject json) {
		imageUrl = json.optString("imageUrl", "");
		title = json.optString("title", "");
		content = json.optString("content", "");
		url = json.optString("url", "");
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
