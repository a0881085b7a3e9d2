/*
 * Fetches provinces from the area endpoint with a fixed id of -1 in the body, turning each
 * returned item into a Province through parseProvince.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Province;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaRequest2 extends BaseJsonRequest<Province> {

	@Override
	protected Province parseItem(JSONObject object) throws JSONException {
		return parseProvince(object);
	}

	protected Province parseProvince(JSONObject object) throws JSONException {
		return new Province(object);
	}

	@Override
	protected String getPath() {
		return "area/get";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("id", -1);
	}
}
