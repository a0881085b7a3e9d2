package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传结果: the stored path (sent back to the server in later requests) and the url to show.
 */
public class UploadResult {

	private int id;
	private String path;
	private String url;

	public UploadResult(String path, String url) {
		this.path = path;
		this.url = url;
	}

	public UploadResult(JSONObject json) throws JSONException {
		this.id = json.optInt("id");
		this.path = json.optString("path", "");
		this.url = json.optString("url", "");
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The url, the data a chat upload hands on.
	 */
	public String getData() {
		return url;
	}
}
