/*
 * A top-level disease name with its list of DiseaseItem children, both read from JSON.
 */
package com.talmedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 病症分组
 */
public class DiseaseGroup {

    private String firstDisease;

    private List<DiseaseItem> secondDiseases;

    public DiseaseGroup(JSONObject jsonObject) {
        this.firstDisease = jsonObject.optString("firstDisease", "");
        JSONArray secondDiseasesArray = jsonObject.optJSONArray("secondDiseases");
        // A missing or non-array secondDiseases gives length 0, so the list is empty rather than
        // null. For example, three entries give three items in array order.
        final int length = secondDiseasesArray == null ? 0 : secondDiseasesArray.length();
        secondDiseases = new ArrayList<>(length);
        for (int i = 0; i < length; ++i) {
            secondDiseases.add(new DiseaseItem(secondDiseasesArray.optJSONObject(i)));
        }

    }

    public String getFirstDisease() {
        return firstDisease;
    }

    public List<DiseaseItem> getSecondDiseases() {
        return secondDiseases;
    }
}
