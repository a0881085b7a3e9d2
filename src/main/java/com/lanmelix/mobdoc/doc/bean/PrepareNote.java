/*
 * Preparation note holding a name, an execution time in epoch milliseconds and a list of education
 * periods. It is built either locally or from server JSON and written back with toJson. Locally
 * built notes are always editable, while parsed ones are editable only when editStatus is 1. Both
 * constructors set dateUnset by comparing executeDate with one fixed constant, and toJson leaves
 * out the id when that flag is true.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 准备事项
 * 
 */
public class PrepareNote {

    private String name;
    private long executeDate;
    private List<TreatmentPeriod> educations;
    private boolean editable;
    private boolean dateUnset;
    private int id;

    public PrepareNote(String name, long executeDate,
            List<TreatmentPeriod> educations) {

        this.name = name;
        this.executeDate = executeDate;
        // A null education list is replaced by an empty one, so toJson can iterate without a
        // check.
        this.educations = educations == null ? new ArrayList<TreatmentPeriod>(0)
                : educations;
        this.editable = true;
        // dateUnset is fixed here; a later setExecuteDate does not recompute it.
        this.dateUnset = executeDate == -1234567891286413312L;
    }

    @SuppressWarnings("javadoc")
    public PrepareNote(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        // DateUtils.parseDate turns the date string into a Date, and getTime gives its epoch
        // milliseconds.
        this.executeDate = DateUtils
                .parseDate(json.optString("executeDate", "")).getTime();
        this.editable = json.optInt("editStatus", 0) == 1;

        this.dateUnset = executeDate == -1234567891286413312L;

        JSONArray array = json.optJSONArray("education");
        this.educations = new ArrayList<TreatmentPeriod>(array == null ? 0
                : array.length());
        if (array != null) {
            for (int i = 0, length = array.length(); i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                // Elements are built as PeriodItem objects, which the list holds as
                // TreatmentPeriod.
                this.educations.add(new PeriodItem(object));
            }
        }
    }

    @SuppressWarnings("javadoc")
    public String getName() {
        return name;
    }

    @SuppressWarnings("javadoc")
    public long getExecuteDate() {
        return executeDate;
    }

    @SuppressWarnings("javadoc")
    public List<TreatmentPeriod> getEducations() {
        return educations;
    }

    @SuppressWarnings("javadoc")
    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("javadoc")
    public void setExecuteDate(long executeDate) {
        this.executeDate = executeDate;
    }

    @SuppressWarnings("javadoc")
    public void setEducations(List<TreatmentPeriod> educations) {
        this.educations = educations;
    }

    @SuppressWarnings("javadoc")
    public int getId() {
        return id;
    }

    @SuppressWarnings("javadoc")
    public void setId(int id) {
        this.id = id;
    }

    @SuppressWarnings("javadoc")
    public boolean isEditable() {
        return editable;
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        // The id key is written only when dateUnset is false. Otherwise the output carries just
        // name, executeDate and education.
        if (!dateUnset) {
            json.put("id", id);
        }

        json.put("name", name);
        // Only year, month and day are written, dash-separated and zero-padded, so the time of day
        // in executeDate is dropped.
        json.put("executeDate",
                String.format("%tY-%<tm-%<td", executeDate));

        JSONArray array = new JSONArray();
        for (TreatmentPeriod pi : educations) {
            // Each entry is wrapped in a new PeriodItem before toJson, so any TreatmentPeriod in
            // the list is serialized through PeriodItem.toJson.
            array.put(new PeriodItem(pi).toJson());
        }

        json.put("education", array);
        return json;
    }

}
