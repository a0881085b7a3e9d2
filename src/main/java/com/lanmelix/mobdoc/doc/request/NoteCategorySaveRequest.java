/*
 * Creates or renames a note category at doctor/note-cat/save and turns the response into a
 * Category for the listener. The two constructors pass different request codes, and only the
 * second sets an id.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Category;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteCategorySaveRequest extends BaseApiRequest {
	private int categoryId = -1;
	private String categoryName;

	public NoteCategorySaveRequest(String categoryName, RequestContext context,
			RequestTag tag, ResponseListener<? super Category> callback) {
		super(46, context, tag, callback);
		this.categoryName = categoryName;
	}

	public NoteCategorySaveRequest(int categoryId, String categoryName, RequestContext context,
			RequestTag tag, ResponseListener<? super Category> callback) {
		super(47, context, tag, callback);
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	@Override
	protected String getPath() {
		return "doctor/note-cat/save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// -1 marks a new category, so "id" is left out; calling the second constructor with -1
		// sends the same data as a create.
		if (categoryId != -1)
			data.put("id", categoryId);
		data.put("categoryName", categoryName);
	}

	protected Category parseResult(JSONObject data) throws JSONException {
		return new Category(data);
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
