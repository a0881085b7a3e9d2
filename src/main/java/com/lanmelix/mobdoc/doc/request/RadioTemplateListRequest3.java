/*
 * Lists the education templates for one patient from the radio-template endpoint. parseObject
 * routes to parseList, which reads only the "list" array inside the first "dataList" entry.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import com.lanmelix.mobdoc.doc.bean.EducationTemplate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioTemplateListRequest3 extends BaseJsonRequest<EducationTemplate> {

	private int patientId;

	@Override
	protected List<EducationTemplate> parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected EducationTemplate parseItem(JSONObject object) throws JSONException {
		return parseTemplate(object);
	}

	public RadioTemplateListRequest3(int patientId) {
		super(true, true);
		this.patientId = patientId;
	}

	protected EducationTemplate parseTemplate(JSONObject object) throws JSONException {
		return new EducationTemplate(object);
	}

	@Override
	protected String getPath() {
		return "doctor/radio-template/patient/list";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("patientId", patientId);
	}

	@Override
	protected List<EducationTemplate> parseList(JSONObject object) throws JSONException {
		List<EducationTemplate> result;
		JSONArray array = object.optJSONArray("dataList");
		// A missing or empty dataList gives an empty list. For dataList [{list:[a,b]},{list:[c]}]
		// the result is a, b. A first entry with no "list" array also gives an empty list, while a
		// non-object first entry or list item makes getJSONObject throw JSONException.
		if (array == null || array.length() < 1) {
			result = new ArrayList<EducationTemplate>(0);
		} else {
			JSONArray jsonArray = array.getJSONObject(0).optJSONArray("list");
			int count = jsonArray == null ? 0 : jsonArray.length();
			result = new ArrayList<EducationTemplate>(count);
			for (int i = 0; i < count; i++) {
				result.add(parseTemplate(jsonArray.getJSONObject(i)));
			}
		}
		return result;
	}
}
