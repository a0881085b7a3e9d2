/*
 * Loads one chemo plan's details and hands the whole SimplePlan to a PlanCallback. parseList
 * builds the plan, keeps it in a field and returns its items as the parsed result. accept is
 * registered as a listener in the constructor; it ignores those items and reports the stored plan.
 * Parsing has to run before accept, otherwise plan is still null and no callback fires.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

import com.lanmelix.mobdoc.doc.bean.SimplePlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ChemoPlanDetailsRequest extends BaseJsonRequest<TreatmentItem> implements DataConsumer {

	private int planId;
	private SimplePlan plan;

	@Override
	public void accept(Object result) {
		notifyPlanLoaded((List<TreatmentItem>) result);
	}

	public interface PlanCallback {
		public void onPlanLoaded(SimplePlan plan);
	}

	@Override
	protected List<TreatmentItem> parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected TreatmentItem parseItem(JSONObject object) throws JSONException {
		return parseDetails(object);
	}

	public ChemoPlanDetailsRequest(int planId, PlanCallback callback) {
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
		return "doctor/chemo-plan/patient/get-details";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("id", planId);
	}

	@Override
	protected List<TreatmentItem> parseList(JSONObject object) throws JSONException {
		// A nested "plan" object is used when present; otherwise the top-level object itself is
		// read as the plan.
		JSONObject item = object.optJSONObject("plan");
		plan = new SimplePlan(item == null ? object : item);
		return plan.getItems();
	}

	private PlanCallback callback;

	public void notifyPlanLoaded(List<TreatmentItem> items) {
		if (callback != null && plan != null) {
			callback.onPlanLoaded(plan);
		}
	}

}
