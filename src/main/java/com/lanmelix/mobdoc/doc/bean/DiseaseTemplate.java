package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseTemplate implements ListedItems<IdNameItem> {
	
	private String diseaseName;
	private List<IdNameItem> diseaseItems;
	
	public DiseaseTemplate(JSONObject jo) throws JSONException {
		diseaseName = jo.optString("diseaseName", "");

		// diseaseItems will never be null.
		JSONArray ja = jo.optJSONArray("list");
		diseaseItems = new ArrayList<IdNameItem>(ja == null ? 0 : ja.length());
		
		if (ja != null) {
			final int count = ja.length();
			for (int i = 0; i < count; ++i) {
				// optJSONObject gives null for an entry that is not an object, and it is passed to
				// IdNameItem unchanged; ConsultComment skips such entries instead.
				JSONObject joItem = ja.optJSONObject(i);
				IdNameItem item = new IdNameItem(joItem);
				diseaseItems.add(item);
			}
		}
		
	}
	
	@Override
	public List<IdNameItem> getItems() {
		return diseaseItems;
	}
	
	@Override
	public String getName() {
		return diseaseName;
	}
}
