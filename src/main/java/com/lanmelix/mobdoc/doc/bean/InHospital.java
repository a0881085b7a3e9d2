/*
 * Holds one hospital stay parsed from JSON. At construction the date is passed through
 * DateUtils.formatChineseDate with the pattern "yyyy-MM-dd", so getDate returns that result rather
 * than the raw text. Status defaults to 1 and can be changed later with setStatus.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.DateUtils;

import org.json.JSONObject;

public class InHospital {
    private int inHospitalId, status, inHospitalPatientId;
    private String name;
    private String date;

    public InHospital(JSONObject json) {
        inHospitalId = json.optInt("inHospitalId", 0);
        name = json.optString("name", "");
        date = DateUtils.formatChineseDate(json.optString("date", ""), "yyyy-MM-dd");
        status = json.optInt("status", 1);
        inHospitalPatientId = json.optInt("inHospitalPatientId", 0);
    }

    public int getInHospitalId() {
        return inHospitalId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
