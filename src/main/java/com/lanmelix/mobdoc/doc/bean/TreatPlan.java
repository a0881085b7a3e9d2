/*
 * Extends a selectable item with a treatment plan: a type, lists of exams and check items, free
 * text, a send period and a send count. The JSON constructor reads only the part that matches the
 * type. The full constructor, used by TreatPlanWrapper, takes every field as given. Every field
 * except type has a setter, so a plan can be edited after parsing.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreatPlan extends SelectableItem {

    private int type; // 1 exam, 2 checking, 3 other
    private ArrayList<TreatExam> exams;
    private ArrayList<CheckItem> checkItems;
    private String other;
    private String sendPeriod;
    private int sendCount;

    public TreatPlan(int id, String name, int type, ArrayList<TreatExam> exams, ArrayList<CheckItem> checkItems, String other, String sendPeriod, int sendCount) {
        super(id, name);

        this.type = type;
        this.exams = exams;
        this.checkItems = checkItems;
        this.other = other;
        this.sendPeriod = sendPeriod;
        this.sendCount = sendCount;
    }

    public TreatPlan(JSONObject jsonObj) {
        super(jsonObj);

        this.type = jsonObj.optInt("type", 0);
        this.sendPeriod = jsonObj.optString("sendPeriod", "");
        this.sendCount = jsonObj.optInt("sendCount", 0);
        // Type 1 reads exam, type 2 reads checking and type 3 reads other. Any other type,
        // including a missing one read as 0, leaves both lists and other null.
        switch (this.type) {
            case 1:
                JSONArray examJA = jsonObj.optJSONArray("exam");
                // When the array is missing or empty, both lists stay null instead of empty, so
                // readers of getExams and getCheckItems must handle null.
                if (examJA != null && examJA.length() > 0) {
                    ArrayList<TreatExam> exams = new ArrayList<>();
                    for (int i = 0; i < examJA.length(); ++i) {
                        try {
                            // getJSONObject throws for an element that is not an object, and that
                            // element is skipped while the rest are still parsed. With three
                            // entries and one bad one, the list holds two.
                            exams.add(new TreatExam(examJA.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    this.exams = exams;
                    // The other list is set to empty so a type-1 plan parsed with exams returns an
                    // empty list, not null, for its check items.
                    this.checkItems = new ArrayList<>(0);
                }
                break;
            case 2:
                JSONArray checkItemJA = jsonObj.optJSONArray("checking");
                if (checkItemJA != null && checkItemJA.length() > 0) {
                    ArrayList<CheckItem> checkItems = new ArrayList<>();
                    for (int i = 0; i < checkItemJA.length(); ++i) {
                        try {
                            checkItems.add(new CheckItem(checkItemJA.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    this.checkItems = checkItems;
                    this.exams = new ArrayList<>(0);
                }
                break;
            case 3:
                this.other = jsonObj.optString("other", "");
                break;
            default:
                break;
        }
    }

    public int getType() {
        return type;
    }

    public ArrayList<TreatExam> getExams() {
        return exams;
    }

    public void setExams(ArrayList<TreatExam> exams) {
        this.exams = exams;
    }

    public ArrayList<CheckItem> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(ArrayList<CheckItem> checkItems) {
        this.checkItems = checkItems;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getSendPeriod() {
        return sendPeriod;
    }

    public void setSendPeriod(String sendPeriod) {
        this.sendPeriod = sendPeriod;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
