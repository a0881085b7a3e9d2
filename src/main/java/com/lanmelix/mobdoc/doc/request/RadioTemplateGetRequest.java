/*
 * Fetches a radio template by id from treatment-template/radio/get and builds a PlanTemplate from
 * the response's "template" object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PlanTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioTemplateGetRequest extends BaseApiRequest {
	private int templateId;

	public RadioTemplateGetRequest(int templateId, ResponseListener<? super PlanTemplate> callback) {
		// Short form without a context or tag; both are passed as null.
		this(templateId, null, null, callback);
	}

	public RadioTemplateGetRequest(int templateId, RequestContext context, RequestTag tag,
			ResponseListener callback) {
		super(27, context, tag, callback, true, true);
		this.templateId = templateId;
	}

	@Override
	protected String getPath() {
		return "treatment-template/radio/get";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", templateId);
	}

	protected PlanTemplate parseResult(JSONObject data) throws JSONException {
		JSONObject templateData = data.optJSONObject("template");
		// A missing or non-object "template" is replaced by an empty object, so the listener gets
		// a PlanTemplate rather than null.
		if (templateData == null)
			templateData = new JSONObject();
		return new PlanTemplate(templateData);
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
