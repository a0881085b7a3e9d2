/*
 * Saves one patient's treatment plan as a follow-up plan, reusing the constructor and plan field
 * of the chemo-plan save request but replacing its payload. fillData builds a nested plan object
 * with check items under checking and treatment records under content.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.RecordWriter;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupPlanSaveRequest extends SavePatientChemoPlanRequest {

    public FollowupPlanSaveRequest(TreatmentPlan plan, RequestContext context,
                                   RequestTag tag, ResponseListener<? super Integer> listener) {
        super(plan, context, tag, listener);
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // super.fillData is not called, so nothing the parent would write is sent.
        JSONObject json = new JSONObject();
        json.put("id", plan.getId());
        json.put("name", plan.getName());
        // description, status and count are sent as diseaseName, remindTime and patientId.
        json.put("diseaseName", plan.getDescription());
        json.put("remindTime", plan.getStatus());
        json.put("patientId", plan.getCount());
        JSONArray array;
        List<CheckItem> items = plan.getCheckItems();
        array = new JSONArray();
        for (CheckItem item : items) {
            array.put(item.toJson());
        }
        json.put("checking", array);
        array = new JSONArray();
        List<TreatmentItem> records = plan.getRecords();
        for (TreatmentItem item : records) {
            // Each record is serialized through RecordWriter rather than by the item's own toJson.
            array.put(new RecordWriter(item).toJson());
        }
        json.put("content", array);
        data.put("plan", json);
    }
}
