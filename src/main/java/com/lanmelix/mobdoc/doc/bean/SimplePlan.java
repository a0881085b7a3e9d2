/*
 * A care plan that keeps the parent's parsing but turns its stampToday step into a no-op.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SimplePlan extends CarePlan {

	public SimplePlan(JSONObject json) throws JSONException {
		super(json);
	}

	@Override
	protected void stampToday(TreatmentItem item) {
		// do nothing
	}
}
