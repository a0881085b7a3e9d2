/*
 * Builds a plan from JSON. Identity, disease fields and remind time are read directly, and each
 * object in the content array becomes a PlanItem. Subclasses can adjust the first item through the
 * onFirstItem hook during construction.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseasePlan implements Entity {
	private int id;
	private String name;
	private int diseaseId;
	private String diseaseName;
	private List<TreatmentItem> items;
	private int remindTime;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getDiseaseId() {
		return diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public List<TreatmentItem> getItems() {
		return items;
	}

	public int getRemindTime() {
		return remindTime;
	}

	public DiseasePlan(JSONObject planJson) throws JSONException {
		id = planJson.optInt("id", 0);
		name = planJson.optString("name", "");
		diseaseId = planJson.optInt("diseaseId", 0);
		diseaseName = planJson.optString("diseaseName", "");
		JSONArray contentArray = planJson.optJSONArray("content");
		int contentLen = contentArray == null ? 0 : contentArray.length();
		items = new ArrayList<TreatmentItem>(contentLen);
		if (contentArray != null) {
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject contentOne = contentArray.optJSONObject(i);
				PlanItem item = new PlanItem(contentOne);

				// The hook runs on element 0 even if that element is then dropped as null. It is
				// called from this constructor, so an override runs before its subclass's own
				// constructor body.
				if (i == 0)
					onFirstItem(item);

				// WARNING empty item is ignored. (please ensure all items are not empty if possible)
				if (contentOne != null)
					items.add(item);
			}
		}
		remindTime = planJson.optInt("remindTime", 0);
	}

	/**
	 * Does nothing here; DatedDiseasePlan overrides it to stamp today's date.
	 */
	protected void onFirstItem(TreatmentItem item) {
	}

}
