/*
 * Lists the chemo templates available for one patient. parseObject routes to parseList, which
 * reads templates only from the "list" array of the first "dataList" entry.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import com.lanmelix.mobdoc.doc.bean.ChemoTemplate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChemoTemplateListRequest3 extends BaseJsonRequest<ChemoTemplate> {

	private int patientId;

	@Override
	protected List<ChemoTemplate> parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected ChemoTemplate parseItem(JSONObject object) throws JSONException {
		return parseTemplate(object);
	}

	public ChemoTemplateListRequest3(int patientId) {
		super(true, true);
		this.patientId = patientId;
	}

	protected ChemoTemplate parseTemplate(JSONObject object) throws JSONException {
		return new ChemoTemplate(object);
	}

	@Override
	protected String getPath() {
		return "doctor/chemo-template/patient/list";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("patientId", patientId);
	}

	@Override
	protected List<ChemoTemplate> parseList(JSONObject object) throws JSONException {
		List<ChemoTemplate> result;
		JSONArray array = object.optJSONArray("dataList");
		// A missing or empty dataList yields an empty list. Only index 0 is read: for dataList
		// [{list:[a,b]},{list:[c]}] the result holds a and b, and c is dropped. A first entry with
		// no "list" also yields an empty list, while a first entry or list item that is not an
		// object makes getJSONObject throw JSONException.
		if (array == null || array.length() < 1) {
			result = new ArrayList<ChemoTemplate>(0);
		} else {
			JSONArray jsonArray = array.getJSONObject(0).optJSONArray("list");
			int count = jsonArray == null ? 0 : jsonArray.length();
			result = new ArrayList<ChemoTemplate>(count);
			for (int i = 0; i < count; i++) {
				result.add(parseTemplate(jsonArray.getJSONObject(i)));
			}
		}
		return result;
	}
}
