/*
 * Parses a medication plan from JSON into three lists: OptionalDrug objects from "drugs",
 * TreatmentItem objects from "content" and CheckItem objects from "checking". It also reads id,
 * name, disease and remind time. Absent arrays yield empty lists, and null slots are skipped. The
 * first treatment item is relabelled with the common_first_time string and gets an empty execute
 * date. Construction therefore calls AppManager.initImageLoader() to fetch that string.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药计划
 * 
 */
public class DrugPlan implements Entity {

    private int id, diseaseId, remindTime;

    private String name, diseaseName;

    private List<OptionalDrug> drugs;

    private List<TreatmentItem> contents;

    private List<CheckItem> checkItems;

    @SuppressWarnings("javadoc")
    public DrugPlan(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        this.diseaseId = json.optInt("diseaseId", 0);
        this.diseaseName = json.optString("diseaseName", "");
        JSONArray array = json.optJSONArray("drugs");
        // Sized from the array length, or zero when "drugs" is missing, so drugs is never null.
        drugs = new ArrayList<OptionalDrug>(array == null ? 0 : array.length());
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    drugs.add(new OptionalDrug(object));
                }
            }
        }

        array = json.optJSONArray("content");
        contents = new ArrayList<TreatmentItem>(array == null ? 0 : array
                .length());
        if (array != null) {

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // The item is constructed before the null test, so a null slot still yields a
                // TreatmentItem, which is dropped at the add step.
                TreatmentItem t = new TreatmentItem(object);
                if (i == 0) {
                    // The first item gets the "first time" label instead of a date
                    t.setItemGapTime(AppManager.initImageLoader()
                            .getString(R.string.common_first_time));
                    // Clearing the date leaves the first item showing only the first-time label.
                    // Later items keep the gap and date TreatmentItem read from JSON.
                    t.setExecuteDate("");
                }
                if (object != null) {
                    contents.add(t);
                }
            }
        }
        array = json.optJSONArray("checking");
        checkItems = new ArrayList<CheckItem>(array == null ? 0 : array
                .length());
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    checkItems.add(new CheckItem(object));
                }
            }
        }
        // Defaults to 0 when "remindTime" is missing or not numeric.
        this.remindTime = json.optInt("remindTime", 0);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @SuppressWarnings("javadoc")
    public int getDiseaseId() {
        return diseaseId;
    }

    @SuppressWarnings("javadoc")
    public String getDiseaseName() {
        return diseaseName;
    }

    @SuppressWarnings("javadoc")
    public List<TreatmentItem> getContents() {
        return contents;
    }

    @SuppressWarnings("javadoc")
    public List<CheckItem> getCheckItems() {
        return checkItems;
    }

    @SuppressWarnings("javadoc")
    public int getRemindTime() {
        return remindTime;
    }

}
