/*
 * Posts one education id, written under "id" by fillData, to doctor/education/save-as-mine.
 * parseResult returns null, so a listener learns only that the call succeeded and gets no data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationSaveRequest extends BaseApiRequest {
	private int educationId;

	public EducationSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			int educationId) {
		super(115, context, tag, callback);
		this.educationId = educationId;
	}

	@Override
	protected String getPath() {
		return "doctor/education/save-as-mine";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", educationId);
	}

	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}

}
