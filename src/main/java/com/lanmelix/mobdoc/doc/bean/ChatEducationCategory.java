/*
 * Builds a named category of chat education items from a JSON object. It reads "categoryName" and
 * converts each element of the "educations" array into a ChatEducation, keeping the array order;
 * getName and getItems return the stored values.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatEducationCategory implements ListedItems<ChatEducation> {

	private String categoryName;
	private List<ChatEducation> educations;
	
	public ChatEducationCategory(JSONObject jo) throws JSONException {
		
		categoryName = jo.optString("categoryName", "");
		
		JSONArray ja = jo.optJSONArray("educations");
		// The list is created even when "educations" is missing, so getItems returns an empty list
		// rather than null.
		educations = new ArrayList<ChatEducation>(ja == null ? 0 : ja.length());

		if (ja != null) {
			final int count = ja.length();
			for (int i = 0; i < count; ++i) {
				JSONObject joEdu = ja.optJSONObject(i);
				ChatEducation ed = new ChatEducation(joEdu);
				educations.add(ed);
			}
		}
	}
	
	@Override
	public String getName() {
		return categoryName;
	}

	@Override
	public List<ChatEducation> getItems() {
		return educations;
	}
}
