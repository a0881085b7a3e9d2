/*
 * A disease plan whose first treatment item gets today's date while the plan is parsed.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DatedDiseasePlan extends DiseasePlan {
	public DatedDiseasePlan(JSONObject planJson) throws JSONException {
		super(planJson);
	}

	@Override
	protected void onFirstItem(TreatmentItem item) {
		// Uses the year年month月day日 form, which RecordJsonWriter later rewrites with dashes.
		item.setExecuteDate(String.format("%tY年%<tm月%<td日", System.currentTimeMillis()));
	}
}
