/*
 * Converts a TreatPlan to and from a flat JSON shape that carries every field at once, unlike
 * TreatPlan's own constructor, which reads by type. Parsing collects examArray into TreatExam
 * objects and checkArray into CheckItem objects and hands everything to the full TreatPlan
 * constructor. toJson writes the same keys back from the plan's getters.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreatPlanWrapper {

    private TreatPlan plan;

    public TreatPlanWrapper(TreatPlan plan) {
        this.plan = plan;
    }

    public TreatPlanWrapper(JSONObject jsonObj) throws JSONException {
        int id = jsonObj.optInt("id", 0);
        String name = jsonObj.optString("name", "");
        int type = jsonObj.optInt("type", 0);
        String other = jsonObj.optString("other", "");
        String sendPeriod = jsonObj.optString("sendPeriod", "");
        int sendCount = jsonObj.optInt("sendCount", 0);

        JSONArray examJA = jsonObj.optJSONArray("examArray");
        // Missing arrays become empty lists, so a plan built here starts with non-null lists, and
        // other defaults to an empty string.
        int len = examJA == null ? 0 : examJA.length();
        ArrayList<TreatExam> exams = new ArrayList<>(len);
        if (examJA != null) {
            for (int k = 0, n = examJA.length(); k < n; k++) {
                JSONObject examJO = examJA.optJSONObject(k);
                exams.add(new TreatExam(examJO));
            }
        }
        JSONArray checkItemJA = jsonObj.optJSONArray("checkArray");
        len = checkItemJA == null ? 0 : checkItemJA.length();
        ArrayList<CheckItem> checkItems = new ArrayList<>(len);
        if (checkItemJA != null) {
            for (int k = 0, n = checkItemJA.length(); k < n; k++) {
                JSONObject checkItemJO = checkItemJA.optJSONObject(k);
                checkItems.add(new CheckItem(checkItemJO));
            }
        }
        // The selected flag is not part of this shape, so the new plan starts unselected.
        plan = new TreatPlan(id, name, type, exams, checkItems, other, sendPeriod, sendCount);
    }

    public TreatPlan getPlan() {
        return plan;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();

        // The id and name come from the SelectableItem fields the plan inherits.
        jsonObj.put("id", plan.getId());
        jsonObj.put("name", plan.getName());
        jsonObj.put("type", plan.getType());
        jsonObj.put("other", plan.getOther());
        jsonObj.put("sendPeriod", plan.getSendPeriod());
        jsonObj.put("sendCount", plan.getSendCount());
        JSONArray examJA = new JSONArray();
        // A null list, which a plan parsed by TreatPlan itself can hold, is written as an empty
        // array.
        ArrayList<TreatExam> exams = plan.getExams() == null ? new ArrayList<>(0) : plan.getExams();
        for (TreatExam exam : exams) {
            examJA.put(exam.toJson());
        }
        jsonObj.put("examArray", examJA);

        JSONArray checkItemJA = new JSONArray();
        ArrayList<CheckItem> checkItems = plan.getCheckItems() == null ? new ArrayList<>(0) : plan.getCheckItems();
        for (CheckItem item : checkItems) {
            checkItemJA.put(item.toJson());
        }
        jsonObj.put("checkArray", checkItemJA);

        return jsonObj;
    }
}
