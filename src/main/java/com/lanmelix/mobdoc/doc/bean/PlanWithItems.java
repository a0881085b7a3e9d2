/*
 * A care plan that, after the parent constructor has run, builds its contents from the JSON
 * content array as PlanItem objects and stores them with setContents. Its stampToday override does
 * nothing.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanWithItems extends CarePlan {

	public PlanWithItems(JSONObject json) throws JSONException {
		super(json);

		JSONArray contentArray = json.optJSONArray("content");
		int contentLen = contentArray == null ? 0 : contentArray.length();
		List<TreatmentItem> items = new ArrayList<TreatmentItem>(contentLen);
		if (contentArray != null)
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject contentOne = contentArray.optJSONObject(i);
				TreatmentItem item = new PlanItem(contentOne);

				// WARNING empty item is ignored. (please ensure all items are not empty if possible)
				if (contentOne != null)
					items.add(item);
			}
		// setContents runs after super(json), so these items take the place of any set during
		// parent construction.
		setContents(items);
	}

	@Override
	protected void stampToday(TreatmentItem item) {
		// do nothing
	}

}
