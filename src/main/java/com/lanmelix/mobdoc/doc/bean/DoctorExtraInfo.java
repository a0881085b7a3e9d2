/*
 * Share content (title, text, image URL and link) plus a share type, built either from values or
 * from a JSON object.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 分享内容: title, text, image and link of a share (the share-info answer, or an article).
 */
public class DoctorExtraInfo {

	private String title;
	private String content;
	private String imageUrl;
	private String url;
	private int shareType;

	public DoctorExtraInfo(String title, String content, String imageUrl, String url, int shareType) {
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.url = url;
		this.shareType = shareType;
	}

	public DoctorExtraInfo(JSONObject json) {
		// Missing strings become "" and a missing shareType becomes -1, so -1 means the JSON
		// carried no type.
		this(json.optString("title", ""), json.optString("content", ""), json.optString("imageUrl", ""),
				json.optString("url", ""), json.optInt("shareType", -1));
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getShareType() {
		return shareType;
	}
}
