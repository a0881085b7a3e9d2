/*
 * Holds a banner's icon path, link, title, brief text and inner-link flag. It can be built from a
 * JSON string or from an already parsed JSON object.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfo {
	private String iconPath;
	private String url;
	private String title;
	private String brief;
	private boolean innerUrl;

	/**
	 * Parses the string first, so malformed text throws JSONException before any field is set.
	 */
	public BannerInfo(String content) throws JSONException {
		this(new JSONObject(content));
	}

	public BannerInfo(JSONObject json) throws JSONException {
		iconPath = json.optString("iconPath", "");
		url = json.optString("url", "");
		title = json.optString("title", "");
		brief = json.optString("brief", "");
		// Only the integer 1 counts as an inner link; a missing key or any other number gives
		// false.
		innerUrl = json.optInt("isInnerUrl", 0) == 1;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public boolean isInnerUrl() {
		return innerUrl;
	}
}
