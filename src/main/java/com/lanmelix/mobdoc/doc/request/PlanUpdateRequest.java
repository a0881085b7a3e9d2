/*
 * Reuses the operation plan save body and then replaces plan.id with the item's code.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TimedItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanUpdateRequest extends OperationPlanPatientSaveRequest {

	private TimedItem plan;

	public PlanUpdateRequest(TimedItem plan, RequestContext tag, RequestTag requestTag, ResponseListener<? super Integer> responseListener) {
		super(plan, tag, requestTag, responseListener);
		this.plan =plan;
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// The parent must fill the body first, since the id is written into the plan object the
		// parent creates; if there is no such object, nothing is changed.
		super.fillData(data);
		JSONObject plan = data.optJSONObject("plan");
		if (plan != null) {
			plan.put("id", this.plan.getCode());
		}
	}
}
