/*
 * A DiseaseItem read from the diseaseId and disease keys, which overwrite the values the parent
 * took from the id and name keys.
 */
package com.talmedor.doctor.bean;

import org.json.JSONObject;

/**
 * 病症概要
 */
public class DiseaseSummary extends DiseaseItem {

    public DiseaseSummary(JSONObject jsonObject) {
        super(jsonObject);
        setId(jsonObject.optString("diseaseId", ""));
        setName(jsonObject.optString("disease", ""));
    }

}
