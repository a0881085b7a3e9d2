/*
 * Holds one visit record read from JSON: its date, treatment time, a confirmation flag and the
 * list of drugs attached to it.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊记录
 */
public class Visit {
    private boolean confirmed;
    private String date, treatmentTime;
    private List<IdName> drugs;

    public Visit(JSONObject json) throws JSONException {
        // A missing date defaults to the current time, formatted with %tY, %tm and %td as a
        // four-digit year, two-digit month and two-digit day. The %< flag makes all three read the
        // same timestamp argument.
        date = json.optString("date", String.format("%tY-%<tm-%<td", System.currentTimeMillis()));
        treatmentTime = json.optString("treatmentTime", "");
        // Only 1 means confirmed; a missing key or any other number gives false.
        confirmed = json.optInt("confirmStatus", 0) == 1;
        JSONArray drugArray = json.optJSONArray("drugs");
        // drugs is always a list and is empty when the "drugs" key is absent.
        drugs = new ArrayList<>(drugArray == null ? 0 : drugArray.length());
        if (drugArray!=null){
            for (int i = 0, size = drugArray.length(); i < size; i++) {
                JSONObject drug = drugArray.optJSONObject(i);
                drugs.add(new IdName(drug));
            }
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public List<IdName> getDrugs() {
        return drugs;
    }

    public String getDate() {
        return date;
    }

    public String getTreatmentTime() {
        return treatmentTime;
    }
}
