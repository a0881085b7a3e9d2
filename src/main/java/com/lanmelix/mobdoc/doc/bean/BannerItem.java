/*
 * Holds one banner entry parsed from JSON. Only the image and link URLs are exposed, while the id
 * and creation time are read but kept private.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerItem {
	private int id;
	private String imgUrl;
	private String linkUrl;
	private long createTime;

	public BannerItem(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		imgUrl = json.optString("imgUrl", "");
		linkUrl = json.optString("linkUrl", "");
		createTime = json.optLong("createTime", 0);
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
