/*
 * Saves a patient's follow-up plan by rebuilding the body from the inherited entry. The body holds
 * the plan's ids, name, disease, remind time and sync flag. It also holds one content element for
 * each treatment item, written by NoDrugsRecordJsonWriter.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.NoDrugsRecordJsonWriter;
import com.lanmelix.mobdoc.doc.bean.SettingsEntry;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanSaveRequest extends FollowupPlanPatientSaveRequest {

	public PlanSaveRequest(SettingsEntry plan, RequestContext tag, RequestTag requestTag, ResponseListener<? super Integer> responseListener) {
		super(plan, tag, requestTag, responseListener);
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// super.fillData is not called, so the body holds only what is built here.
		JSONObject plan = new JSONObject();

		plan.put("id", entry.getId());
		plan.put("name", entry.getDiseasePlan().getName());
		plan.put("patientId", entry.getPatientId());
		plan.put("diseaseId", entry.getDiseasePlan().getDiseaseId());
		plan.put("diseaseName", entry.getDiseasePlan().getDiseaseName());
		plan.put("remindTime", entry.getDiseasePlan().getRemindTime());
		plan.put("syncTemplate", entry.isSyncTemplate() ? 1 : 0);

		JSONArray content = new JSONArray();
		// entry.getDiseasePlan() and its item list must be non-null; an empty list sends an empty
		// content array.
		for (TreatmentItem item : entry.getDiseasePlan().getItems()) {
			content.put(new NoDrugsRecordJsonWriter(item).toJson());
		}

		plan.put("content", content);
		data.put("plan", plan);
	}

}
