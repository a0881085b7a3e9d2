/*
 * Converts a plan template between JSON and a Plan object. The JSON constructor builds a Plan from
 * flat keys plus a "contentArray" array of items. toJson writes the Plan back under the same key
 * names, converting each item through TreatmentItem.toJson.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanTemplateWrapper {
    private Plan template;

    public PlanTemplateWrapper(Plan template) {
        this.template = template;
    }

    public PlanTemplateWrapper(JSONObject json) throws JSONException {
        // A missing templateId becomes -1 rather than 0.
        int templateId = json.optInt("templateId", -1);
        String name = json.optString("name", "");
        int diseaseId = json.optInt("diseaseId", 0);
        String diseaseName = json.optString("diseaseName", "");
        JSONArray itemsJson = json.optJSONArray("contentArray");
        int total = json.optInt("remindTime", 0);
        // Only the number 1 turns async on; 0 or a missing key leaves it off.
        boolean async = json.optInt("async", 0) == 1;//后台返回"1"
        List<TreatmentItem> items = new ArrayList<>(itemsJson == null ? 0 : itemsJson.length());
        if (itemsJson != null) {
            for (int i = 0; i < itemsJson.length(); i++) {
                JSONObject itemJson = itemsJson.optJSONObject(i);
                items.add(new TreatmentItem(itemJson));
            }
        }
        template = new Plan(templateId, name, diseaseId, diseaseName, items, total, async);
    }

    public JSONObject toJson() throws JSONException {
        // Serialising without a template fails with a JSONException rather than a null dereference
        // further down.
        if (template == null) throw new JSONException("template object is null");
        JSONObject json = new JSONObject();
        json.put("templateId", template.getPlanId());
        json.put("name", template.getName());
        json.put("diseaseId", template.getSortOrder());
        json.put("diseaseName", template.getRemark());
        json.put("remindTime", template.getTotal());
        json.put("async", template.isEnabled()?1:0);//后台接收"1"
        JSONArray itemArray = new JSONArray();
        // A null item list is written as an empty "contentArray", so the key is always present in
        // the output.
        List<TreatmentItem> items = template.getItems() ==null ?new ArrayList<TreatmentItem>(0): template.getItems();
        for (TreatmentItem item : items) {
            JSONObject itemJson = item.toJson();
            itemArray.put(itemJson);
        }
        json.put("contentArray", itemArray);
        return json;
    }

    public Plan getTemplate() {
        return template;
    }
}
