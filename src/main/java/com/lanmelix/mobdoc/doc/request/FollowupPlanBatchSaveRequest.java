/*
 * Saves one follow-up plan for many patients in a single request. fillData checks its inputs, then
 * writes the patient ids, the start date and a nested plan object built from the template's Plan
 * and its treatment items. The server's score field is returned to the listener as an Integer.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.bean.PlanTemplateWrapper;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupPlanBatchSaveRequest extends BaseApiRequest {

    private PlanTemplateWrapper template;
    private List<Integer> patientIds;
    private long startDate;

    public FollowupPlanBatchSaveRequest(PlanTemplateWrapper template, List<Integer> patientIds, long startDate,
                                        RequestContext context, RequestTag tag, ResponseListener<? super Integer> listener) {
        super(79, context, tag, listener);
        this.template = template;
        this.patientIds = patientIds;
        this.startDate = startDate;
    }

    @Override
    protected Integer parseObject(JSONObject json) throws JSONException {
        // optInt yields 0 when score is absent.
        return json.optInt("score");
    }

    @Override
    protected String getPath() {
        return "doctor/followup-plan/patient/batch-save";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Missing inputs are reported as JSONException, so the failure goes through the same path
        // as a payload error instead of a NullPointerException.
        if (template == null) {
            throw new JSONException("templateJs obj is null");
        }
        Plan tmpl = template.getTemplate();
        if (tmpl == null) {
            throw new JSONException("template obj is null");
        }
        if (patientIds == null) {
            throw new JSONException("ids obj is null");
        }
        // The id list is passed to ListJoinUtil.joinInts with a comma separator and sent as one
        // string.
        data.put("patientIds", ListJoinUtil.joinInts(patientIds, ","));
        // The millisecond timestamp is formatted as year, month and day joined by hyphens, with
        // two-digit month and day, in the default time zone.
        data.put("startDate", String.format("%tY-%<tm-%<td", startDate));
        JSONObject plan = new JSONObject();
        int id = tmpl.getPlanId();
        // followupTemplateId is sent only for a positive planId; zero or less leaves the key out.
        if (id > 0) {
            plan.put("followupTemplateId", id);
        }
        plan.put("name", tmpl.getName());
        // Plan fields go out under other names: remark becomes diseaseName, sortOrder diseaseId
        // and total remindTime.
        plan.put("diseaseName", tmpl.getRemark());
        plan.put("diseaseId", tmpl.getSortOrder());
        plan.put("remindTime", tmpl.getTotal());
        // enabled is sent as 1 or 0, not as a boolean.
        plan.put("syncTemplate", tmpl.isEnabled() ? 1 : 0);
        JSONArray array = new JSONArray();
        List<TreatmentItem> items = tmpl.getItems();
        for (TreatmentItem item : items) {
            array.put(item.toJson());
        }
        plan.put("content", array);
        data.put("plan", plan);
    }
}
