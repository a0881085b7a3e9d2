/*
 * Holds a patient profile read from JSON; name and head icon are reached through the Named and
 * HeadIconProvider interfaces, the rest through plain getters. Every key is optional, with strings
 * defaulting to empty and age to 0.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者信息. <br/>
 */
public class PatientInfo3 implements Named, HeadIconProvider {

    private String patientName;
    private String headIconPath;
    private String areaName;
    private int gender;
    private int age;
    private String diseaseName;
    private String diseaseTerm;

    public PatientInfo3(JSONObject json) throws JSONException {
        this.patientName = json.optString("patientName", "");
        // The icon comes from the key patientHeadIconPath, not headIconPath.
        this.headIconPath = json.optString("patientHeadIconPath", "");
        this.areaName = json.optString("areaName", "");
        // Absent gender becomes 1, unlike the other numbers, which fall back to 0.
        this.gender = json.optInt("gender", 1);
        this.age = json.optInt("age", 0);
        this.diseaseName = json.optString("diseaseName", "");
        this.diseaseTerm = json.optString("diseaseTerm", "");
    }

    @Override
    public String getHeadIconPath() {
        return this.headIconPath;
    }

    @Override
    public String getName() {
        return this.patientName;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAge() {
        return age;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getDiseaseTerm() {
        return diseaseTerm;
    }

}
