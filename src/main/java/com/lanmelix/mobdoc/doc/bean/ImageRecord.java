/*
 * Reads an image URL and create time from JSON, defaulting to an empty string and 0; only the URL
 * is exposed.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片记录。
 * 
 */
public class ImageRecord {

	private String imgUrl;

	private long createTime;

	public ImageRecord(JSONObject json) throws JSONException {
		
		imgUrl = json.optString("imgUrl", "");
		createTime = json.optLong("createTime", 0);
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
