/*
 * Saves a follow-up plan for a patient by building a "plan" object from a SettingsEntry, and
 * returns the score from the reply. The entry field is protected so that subclasses can build
 * their own body from it.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ItemJsonWriter;
import com.lanmelix.mobdoc.doc.bean.SettingsEntry;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupPlanPatientSaveRequest extends BaseApiRequest {

    /**
     * Read only when fillData runs, so any changes made to the entry before sending are included.
     */
    protected SettingsEntry entry;

    public FollowupPlanPatientSaveRequest(SettingsEntry entry, RequestContext context,
                                          RequestTag tag, ResponseListener<? super Integer> listener) {
        super(45, context, tag, listener);
        this.entry = entry;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseScore(json);
    }

    protected Integer parseScore(JSONObject json) throws JSONException {
        // A missing or non-numeric score yields 0.
        return json.optInt("score", 0);
    }

    @Override
    protected String getPath() {
        return "doctor/followup-plan/patient/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        JSONObject plan = new JSONObject();
        plan.put("name", entry.getListener().getName());
        // The patient id is read from entry.getLevel(). The other plan fields come from the object
        // returned by getListener.
        plan.put("patientId", entry.getLevel());
        plan.put("diseaseId", entry.getListener().getDiseaseId());
        plan.put("diseaseName", entry.getListener().getDiseaseName());
        plan.put("remindTime", entry.getListener().getRemindTime());
        plan.put("syncTemplate", entry.isEnabled() ? 1 : 0);

        JSONArray content = new JSONArray();
        List<TreatmentItem> items = entry.getListener().getItems();
        // Items are written in list order. An empty list sends an empty content array, while a
        // null list would throw NullPointerException at the loop.
        for (TreatmentItem item : items) {
            content.put(new ItemJsonWriter(item).toJson());
        }
        plan.put("content", content);

        json.put("plan", plan);
    }
}
