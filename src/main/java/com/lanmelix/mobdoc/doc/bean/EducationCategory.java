/*
 * Parses a named education category from JSON and turns each element of its educations array into
 * a TreatEdu. These are exposed as the category's items in array order.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationCategory implements ListedItems<TreatEdu>, HasId {
	private String categoryName;
	private int id;

	private List<TreatEdu> educations;

	@Override
	public List<TreatEdu> getItems() {
		return educations;
	}

	@Override
	public String getName() {
		return categoryName;
	}

	@Override
	public int getId() {
		return id;
	}

	public EducationCategory(JSONObject json) throws JSONException {
		categoryName = json.optString("categoryName", "");
		id = json.optInt("id", 0);
		JSONArray educationsArray = json.optJSONArray("educations");
		// A missing array gives an empty list, never null, so getItems can be iterated without a
		// null check.
		int educationsSize = educationsArray == null ? 0 : educationsArray.length();
		educations = new ArrayList<TreatEdu>(educationsSize);
		if (educationsArray != null)
			for (int i = 0; i < educationsSize; i++) {
				JSONObject educationJson = educationsArray.optJSONObject(i);
				educations.add(new TreatEdu(educationJson));
			}
	}
}
