/*
 * Wraps a CheckGroup that describes a treatment template and converts it to and from JSON. Parsing
 * turns contentArray into TreatmentItem objects and checkArray into CheckItem objects, then packs
 * them with the scalar fields into a new CheckGroup. toJson reads the fields back through the
 * group's getters and writes them under the same keys.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBean {

    private CheckGroup template;

    public TemplateBean(CheckGroup template) {
        this.template = template;
    }

    public TemplateBean(JSONObject jsonObj) throws JSONException {

        // A missing templateId gives -1, while the disease id and the remind time fall back to 0.
        int id = jsonObj.optInt("templateId", -1);
        String name = jsonObj.optString("name", "");
        int diseaseId = jsonObj.optInt("diseaseId", 0);
        String diseaseName = jsonObj.optString("diseaseName", "");

        JSONArray contentJA = jsonObj.optJSONArray("contentArray");
        // A missing array produces an empty list instead of null, so the CheckGroup receives two
        // non-null lists on both paths.
        int len = contentJA == null ? 0 : contentJA.length();
        List<TreatmentItem> cItems = new ArrayList<>(len);
        if (contentJA != null) {
            for (int i = 0, n = contentJA.length(); i < n; i++) {
                JSONObject aJO = contentJA.optJSONObject(i);

                cItems.add(new TreatmentItem(aJO));
            }
        }

        JSONArray checkJA = jsonObj.optJSONArray("checkArray");
        len = checkJA == null ? 0 : checkJA.length();
        List<CheckItem> kItems = new ArrayList<>(len);
        if (checkJA != null) {
            for (int i = 0, n = checkJA.length(); i < n; i++) {
                JSONObject aJO = checkJA.optJSONObject(i);
                kItems.add(new CheckItem(aJO));
            }
        }
        int remindTime = jsonObj.optInt("remindTime", 0);

        template = new CheckGroup(id, name, diseaseId, diseaseName, cItems, kItems, remindTime);
    }

    public JSONObject toJson() throws JSONException {
        // A wrapper holding a null group fails here as a JSONException instead of on a later
        // getter call.
        if (template == null) {
            throw new JSONException("template object is null");
        }

        JSONObject jsonObj = new JSONObject();
        // Keep these getter-to-key pairs in step with the argument order passed to the CheckGroup
        // constructor above. Otherwise a parse followed by toJson moves values between keys.
        jsonObj.put("templateId", template.getId2());
        jsonObj.put("name", template.getName());
        jsonObj.put("diseaseId", template.getSortIndex());
        jsonObj.put("diseaseName", template.getDescription());
        jsonObj.put("remindTime", template.getCount());

        JSONArray cJA = new JSONArray();
        List<TreatmentItem> cItems0 = template.getItems();
        // A null list is written as an empty array, so the key is always present in the output.
        List<TreatmentItem> cItems = cItems0 == null ? new ArrayList<>(0) : cItems0;
        for (TreatmentItem aItem : cItems) {
            cJA.put(aItem.toJson());
        }
        jsonObj.put("contentArray", cJA);

        JSONArray kJA = new JSONArray();
        List<CheckItem> kItems0 = template.getCheckItems();
        List<CheckItem> kItems = kItems0 == null ? new ArrayList<>(0) : kItems0;
        for (CheckItem aItem : kItems) {
            kJA.put(aItem.toJson());
        }
        jsonObj.put("checkArray", kJA);

        return jsonObj;
    }

    public CheckGroup getTemplate() {
        return template;
    }
}
