/*
 * Fetches the list of departments and wraps each string in a LabelItem. The request body is empty
 * and no RequestTag is passed. parseResponse reads the "dataList" array from the reply.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.LabelItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartmentsRequest extends BaseApiRequest {

	public GetDepartmentsRequest(RequestContext context, ResponseListener<? super List<LabelItem>> listener) {
		super(1022, context, null, listener, true, true);
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {

	}

	protected List<LabelItem> parseResponse(JSONObject object) throws JSONException {
		JSONArray array = object.optJSONArray("dataList");
		// A missing "dataList" gives a length of 0 and so an empty list, not null.
		int length = array == null ? 0 : array.length();
		List<LabelItem> list = new ArrayList<LabelItem>(length);
		for (int i = 0; i < length; i++) {
			// optString turns non-string entries into text, so a dataList of [3] yields one item
			// labelled "3".
			list.add(new LabelItem(array.optString(i)));
		}
		return list;
	}

	@Override
	protected String getPath() {
		return "zhjk/disease/get-departments";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

}
