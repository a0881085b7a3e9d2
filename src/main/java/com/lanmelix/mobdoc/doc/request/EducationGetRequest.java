/*
 * Fetches one education article by id from doctor/education/get and turns the whole response
 * object into an Article, which parseObject returns as the result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Article;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教育信息请求
 */
public class EducationGetRequest extends BaseApiRequest {
	private int id;

	public EducationGetRequest(int id, ResponseListener<? super Article> responseListener) {
		// Short form that leaves context and request tag null; the ? super Article bound accepts a
		// listener typed for Article or any of its supertypes.
		this(id, null, null, responseListener);
	}

	public EducationGetRequest(int id, RequestContext tag, RequestTag requestTag, ResponseListener responseListener) {
		super(COMMAND_EDUCATION_GET, tag, requestTag, responseListener, true, true);
		this.id = id;
	}

	/**
	 * parseObject delegates here, so overriding this changes the object produced for the listener.
	 */
	protected Article parseArticle(JSONObject data) throws JSONException {
		return new Article(data);
	}

	@Override
	protected String getPath() {
		return "doctor/education/get";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", id);
	}

	@Override
	protected Object parseObject(JSONObject response) throws JSONException {
		return parseArticle(response);
	}

	private static final int COMMAND_EDUCATION_GET = 22;
}
