/*
 * Saves a TreatmentPlan for a patient by serialising it into a nested "plan" object, and reads an
 * integer "score" back from the reply. fillData first copies the plan's scalar fields. It then
 * writes the check items into "checking" and the treatment records into "content", each converted
 * with toJson in list order.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePatientChemoPlanRequest extends BaseApiRequest<Integer> {
    /**
     * Protected so that subclasses can reach the plan when they fill the body.
     */
    protected TreatmentPlan plan;

    public SavePatientChemoPlanRequest(TreatmentPlan plan,
                                       RequestContext errorListener,
                                       RequestTag lifecycleListener,
                                       ResponseListener<? super Integer> successListener) {
        super(24, errorListener, lifecycleListener, successListener, true, false);
        this.plan = plan;
    }

    @Override
    protected Integer parseObject(JSONObject root) throws JSONException {
        return parseScore(root);
    }

    protected Integer parseScore(JSONObject root) throws JSONException {
        // A reply without "score" parses to 0 instead of failing.
        return root.optInt("score", 0);
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-plan/patient/save";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        final JSONObject planObject = new JSONObject();
        planObject.put("name", plan.getName());
        // The JSON keys are filled from getters with other names. patientId comes from getCount,
        // diseaseName from getDescription, diseaseId from getSortOrder and remindTime from
        // getStatus, so any change on either side must keep this mapping.
        planObject.put("patientId", plan.getCount());
        planObject.put("diseaseName", plan.getDescription());
        planObject.put("diseaseId", plan.getSortOrder());
        planObject.put("remindTime", plan.getStatus());
        // syncTemplate is sent as the integer 1 or 0, not as a JSON boolean.
        planObject.put("syncTemplate", plan.isEnabled() ? 1 : 0);
        final List<CheckItem> checkItems = plan.getCheckItems();
        final JSONArray checking = new JSONArray();
        // getCheckItems and getRecords must return non-null lists for the loops. An empty list is
        // sent as an empty array.
        for (CheckItem item : checkItems) {
            checking.put(item.toJson());
        }
        planObject.put("checking", checking);
        final JSONArray content = new JSONArray();
        for (TreatmentItem record : plan.getRecords()) {
            content.put(record.toJson());
        }
        planObject.put("content", content);
        data.put("plan", planObject);
    }

}
