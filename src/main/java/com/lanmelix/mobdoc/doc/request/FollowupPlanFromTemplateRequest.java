/*
 * Variant of the follow-up plan save that also sends the source template id. It writes each
 * treatment item with NoDrugsRecordWriter instead of ItemJsonWriter. Path, parsing and the score
 * result come from the parent class.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.NoDrugsRecordWriter;
import com.lanmelix.mobdoc.doc.bean.SettingsEntry;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupPlanFromTemplateRequest extends
		FollowupPlanPatientSaveRequest {

	public FollowupPlanFromTemplateRequest(SettingsEntry entry, RequestContext context,
			RequestTag tag, ResponseListener<? super Integer> listener) {
		super(entry, context, tag, listener);
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		JSONObject plan = new JSONObject();
		// The object returned by getListener supplies the template id, name, disease, remind time
		// and items. The patient id comes from entry.getLevel().
		plan.put("followupTemplateId", entry.getListener().getId());
		plan.put("name", entry.getListener().getName());
		plan.put("patientId", entry.getLevel());
		plan.put("diseaseId", entry.getListener().getDiseaseId());
		plan.put("diseaseName", entry.getListener().getDiseaseName());
		plan.put("remindTime", entry.getListener().getRemindTime());
		// An enabled entry sends 1; otherwise 0 is sent.
		plan.put("syncTemplate", entry.isEnabled() ? 1 : 0);

		JSONArray content = new JSONArray();
		List<TreatmentItem> items = entry.getListener().getItems();
		for (TreatmentItem item : items) {
			content.put(new NoDrugsRecordWriter(item).toJson());
		}
		plan.put("content", content);

		json.put("plan", plan);
	}
}
