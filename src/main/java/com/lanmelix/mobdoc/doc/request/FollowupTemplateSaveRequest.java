/*
 * Saves a follow-up template: its name, disease and remind time, plus one content entry per
 * treatment item. Each item is wrapped in an ExecuteDateFormatter and written by
 * ReminderJsonWriter. The reply body is ignored, so listeners receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExecuteDateFormatter;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.bean.ReminderJsonWriter;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupTemplateSaveRequest extends BaseApiRequest {

    protected Plan template;

    public FollowupTemplateSaveRequest(Plan template, RequestContext context, RequestTag tag,
                                       ResponseListener<? super Void> listener) {
        // Unlike the sibling save requests, this passes two extra flags, true and false, to the
        // base constructor.
        super(43, context, tag, listener, true, false);
        this.template = template;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseEmptyResponse(json);
    }

    protected Void parseEmptyResponse(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/followup-template/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        JSONObject plan = new JSONObject();
        plan.put("name", template.getName());
        plan.put("diseaseName", template.getDiseaseName());
        plan.put("diseaseId", template.getDiseaseId());
        plan.put("remindTime", template.getRemindTime());

        JSONArray content = new JSONArray();
        List<TreatmentItem> items = template.getItems();
        for (TreatmentItem item : items) {
            // A new formatter and writer are made for each item, and entries keep the items' list
            // order.
            ExecuteDateFormatter formatter = new ExecuteDateFormatter(item);
            content.put(new ReminderJsonWriter(formatter).toJson());
        }
        plan.put("content", content);

        // The built object is posted under the key "template", not "plan".
        json.put("template", plan);
    }
}
