/*
 * Saves a type 1 note for a patient and category at doctor/note/save, carrying the content and one
 * attachment url. parseResult returns null, so listeners get no data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteSaveRequest2 extends BaseApiRequest {
	private int patientId;
	private int categoryId;
	private String content;
	/**
	 * Protected so a subclass can replace the url after an upload and before sending.
	 */
	protected String url;

	public NoteSaveRequest2(int patientId, int categoryId, String content, String filePath, RequestContext context,
			ResponseListener<? super Void> callback) {
		this(patientId, categoryId, content, filePath, context, null, callback);
	}

	public NoteSaveRequest2(int patientId, int categoryId, String content, String filePath, RequestContext context,
			RequestTag tag, ResponseListener<? super Void> callback) {
		super(51, context, tag, callback);
		this.patientId = patientId;
		this.categoryId = categoryId;
		// Nulls become empty strings, so fillData never writes a null here.
		this.content = content == null ? "" : content;
		this.url = filePath == null ? "" : filePath;
	}

	@Override
	protected String getPath() {
		return "doctor/note/save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("type", 1);
		data.put("patientId", patientId);
		data.put("categoryId", categoryId);
		data.put("content", content);
		JSONArray urls = new JSONArray();
		// The url is always wrapped in a one-element array, even when empty, which gives [""].
		urls.put(url);
		data.put("url", urls);
	}

	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}

}
