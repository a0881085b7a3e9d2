/*
 * Builds a care plan from a server JSON object. Scalar fields come first, each with a default,
 * then a TreatmentItem list from "content" and a CheckItem list from "checking". A missing array
 * gives an empty list rather than null, and null array slots are skipped. The first treatment item
 * always gets the current day as its execute date. setContents swaps the list reference that every
 * list getter returns.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医嘱类
 * 
 */
public class CarePlan implements Entity {

    private int id, diseaseId, remindTime;

    private String name, diseaseName;

    private List<TreatmentItem> contents;

    private List<CheckItem> checkItems;

    @SuppressWarnings("javadoc")
    public CarePlan(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        this.diseaseId = json.optInt("diseaseId", 0);
        this.diseaseName = json.optString("diseaseName", "");

        JSONArray array = json.optJSONArray("content");
        // The capacity is the array length, or 0 when the key is absent, so contents exists even
        // for a plan without content.
        contents = new ArrayList<TreatmentItem>(array == null ? 0
                : array.length());
        if (array != null) {

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                TreatmentItem t = new TreatmentItem(object);
                // Only index 0 is stamped. In a three-item plan, the second and third items keep
                // whatever execute date TreatmentItem read from their JSON.
                if (i == 0) {
                    stampToday(t);
                }
                // The item is built before this test, so a null slot still produces a
                // TreatmentItem, but it is dropped here and never reaches contents.
                if (object != null) {
                    contents.add(t);
                }
            }
        }
        array = json.optJSONArray("checking");
        this.checkItems = new ArrayList<CheckItem>(array == null ? 0 : array
                .length());
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    this.checkItems.add(new CheckItem(object));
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

    @SuppressWarnings("javadoc")
    public void setContents(List<TreatmentItem> contents) {
        this.contents = contents;
    }

    /**
     * 将执行日期设为今天
     */
    protected void stampToday(TreatmentItem t) {
        // %< reuses the same timestamp for each field, and month and day are zero-padded to two
        // digits, giving a year-month-day string in Chinese form.
        t.setExecuteDate(String.format("%tY年%<tm月%<td日",
                System.currentTimeMillis()));
    }

    /* 调用方使用的其它叫法: the cycles are the contents, remind days the remind time */

    public List<TreatmentItem> getCycles() {
        return contents;
    }

    public List<TreatmentItem> getItems() {
        return contents;
    }

    public int getRemindDays() {
        return remindTime;
    }
}
