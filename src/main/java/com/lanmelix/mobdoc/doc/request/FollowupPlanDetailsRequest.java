/*
 * Loads one follow-up plan's details and hands the whole PlanWithItems to a PlanCallback.
 * parseList builds the plan, keeps it in a field and returns its items as the parsed result.
 * accept is registered as a listener in the constructor; it discards those items and reports the
 * stored plan. Parsing has to come first, because a null plan or a null callback means nothing is
 * reported.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

import com.lanmelix.mobdoc.doc.bean.PlanWithItems;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowupPlanDetailsRequest extends BaseJsonRequest<TreatmentItem> implements DataConsumer {

	private int planId;
	private PlanWithItems plan;

	@Override
	public void accept(Object result) {
		notifyPlanLoaded((List<TreatmentItem>) result);
	}

	public interface PlanCallback {
		public void onPlanLoaded(PlanWithItems plan);
	}

	@Override
	protected List<TreatmentItem> parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected TreatmentItem parseItem(JSONObject object) throws JSONException {
		return parseDetails(object);
	}

	public FollowupPlanDetailsRequest(int planId, PlanCallback callback) {
		super(true, true);
		addListener(this);
		this.planId = planId;
		this.callback = callback;
	}

	protected TreatmentItem parseDetails(JSONObject object) throws JSONException {
		return new TreatmentItem(object);
	}

	@Override
	protected String getPath() {
		return "doctor/followup-plan/patient/get-details";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("id", planId);
	}

	@Override
	protected List<TreatmentItem> parseList(JSONObject object) throws JSONException {
		// When the response wraps the plan in a "plan" object, that object is used; otherwise the
		// top-level object is treated as the plan.
		JSONObject item = object.optJSONObject("plan");
		plan = new PlanWithItems(item == null ? object : item);
		return plan.getItems();
	}

	private PlanCallback callback;

	public void notifyPlanLoaded(List<TreatmentItem> items) {
		if (callback != null && plan != null) {
			callback.onPlanLoaded(plan);
		}
	}

}
