/*
 * Lists operation templates as CheckingItem objects for one patient. Unlike the other template
 * list requests, parseList merges the "list" arrays of every "dataList" entry into one result.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import com.lanmelix.mobdoc.doc.bean.CheckingItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationTemplateListRequest2 extends BaseJsonRequest<CheckingItem> {

	private int patientId;

	@Override
	protected List<CheckingItem> parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected CheckingItem parseItem(JSONObject object) throws JSONException {
		return parseTemplate(object);
	}

	public OperationTemplateListRequest2(int patientId) {
		super(true, true);
		this.patientId = patientId;
	}

	protected CheckingItem parseTemplate(JSONObject object) throws JSONException {
		return new CheckingItem(object);
	}

	@Override
	protected String getPath() {
		return "doctor/operation-template/patient/list";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("patientId", patientId);
	}

	@Override
	protected List<CheckingItem> parseList(JSONObject object) throws JSONException {
		JSONArray array = object.optJSONArray("dataList");
		// The capacity counts dataList entries, not templates, so it is only a starting size.
		List<CheckingItem> result = new ArrayList<CheckingItem>(array == null ? 0 : array.length());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not objects, or that have no "list" array, are skipped; for
				// dataList [{list:[a,b]},5,{list:[c]}] the result is a, b, c. An inner item that
				// is not an object still makes getJSONObject throw JSONException.
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					JSONArray jsonArray = item.optJSONArray("list");
					if (jsonArray != null) {
						for (int j = 0; j < jsonArray.length(); j++) {
							result.add(parseTemplate(jsonArray.getJSONObject(j)));
						}
					}
				}
			}
		}
		return result;
	}
}
