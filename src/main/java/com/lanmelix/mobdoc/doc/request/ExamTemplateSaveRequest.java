/*
 * Posts one exam template id under "id" to doctor/exam-template/save-as-mine. parseResult returns
 * null, so listeners get no data back, only success or failure.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTemplateSaveRequest extends BaseApiRequest {
	private int templateId;

	public ExamTemplateSaveRequest(int templateId, RequestContext context, RequestTag tag, ResponseListener callback) {
		super(125, context, tag, callback);
		this.templateId = templateId;
	}

	@Override
	protected String getPath() {
		return "doctor/exam-template/save-as-mine";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", templateId);
	}

	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
