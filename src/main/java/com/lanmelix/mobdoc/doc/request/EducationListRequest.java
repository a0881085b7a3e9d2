/*
 * Reuses ListEducationPatientsRequest but targets v1 education/list and sends no parameters, so
 * the parent's parsing applies to this endpoint.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教育列表
 */
public class EducationListRequest extends ListEducationPatientsRequest {

	@Override
	protected String getApiVersion() {
		return "v1/";
	}

	@Override
	protected String getPath() {
		return "education/list";
	}

	@Override
	public void fillData(JSONObject params) throws JSONException {
	}

}
