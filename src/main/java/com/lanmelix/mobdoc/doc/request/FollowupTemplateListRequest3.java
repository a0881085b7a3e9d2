/*
 * Lists the follow-up templates for one patient. parseObject routes to parseList, which takes
 * templates from the "list" array in the first "dataList" entry and ignores every later entry.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import com.lanmelix.mobdoc.doc.bean.FollowupTemplate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupTemplateListRequest3 extends BaseJsonRequest<FollowupTemplate> {

	private int patientId;

	@Override
	protected List<FollowupTemplate> parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected FollowupTemplate parseItem(JSONObject object) throws JSONException {
		return parseTemplate(object);
	}

	public FollowupTemplateListRequest3(int patientId) {
		super(true, true);
		this.patientId = patientId;
	}

	protected FollowupTemplate parseTemplate(JSONObject object) throws JSONException {
		return new FollowupTemplate(object);
	}

	@Override
	protected String getPath() {
		return "doctor/followup-template/patient/list";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("patientId", patientId);
	}

	@Override
	protected List<FollowupTemplate> parseList(JSONObject object) throws JSONException {
		List<FollowupTemplate> result;
		JSONArray array = object.optJSONArray("dataList");
		// A missing or empty dataList yields an empty list. For dataList [{list:[a]},{list:[b,c]}]
		// only a is returned. A first entry that is not an object, or a non-object list item,
		// makes getJSONObject throw JSONException.
		if (array == null || array.length() < 1) {
			result = new ArrayList<FollowupTemplate>(0);
		} else {
			JSONArray jsonArray = array.getJSONObject(0).optJSONArray("list");
			int count = jsonArray == null ? 0 : jsonArray.length();
			result = new ArrayList<FollowupTemplate>(count);
			for (int i = 0; i < count; i++) {
				result.add(parseTemplate(jsonArray.getJSONObject(i)));
			}
		}
		return result;
	}
}
