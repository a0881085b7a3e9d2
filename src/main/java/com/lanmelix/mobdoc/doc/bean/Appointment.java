/*
 * Holds one appointment read from a JSON object. Every missing key gets a default, so the string
 * getters never return null. Identity is the numeric id alone: equals and hashCode both use it, so
 * a copy whose date was changed through setDate still matches its original in sets and maps. A few
 * getters near the end repeat earlier ones under other names.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class Appointment {
    private int id, status, patientId, inHospitalId;
    private String patientName, patientHeadIconPath, purpose, date, inHospitalDate;
    private String mobile;

    public Appointment(JSONObject json) {
        id = json.optInt("id", 0);
        patientId = json.optInt("patientId", 0);
        patientName = json.optString("patientName","");
        patientHeadIconPath = json.optString("patientHeadIconPath","");
        date = json.optString("date","");
        purpose = json.optString("purpose","");
        // A missing status reads as 1, not 0, unlike the other int fields.
        status = json.optInt("status", 1);
        inHospitalDate = json.optString("inHospitalDate","");
        mobile = json.optString("mobile", "");
        inHospitalId = json.optInt("inHospitalId", 0);
    }

    public int getId() {
        return id;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientHeadIconPath() {
        return patientHeadIconPath;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Appointment that = (Appointment) o;

        // The date, status and every other field are ignored here, so two objects with the same id
        // are equal whatever they hold.
        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, which also compares only the id.
        return id;
    }

    /* 调用方使用的其它叫法 */

    public String getAvatar() {
        return patientHeadIconPath;
    }

    public String getName() {
        return patientName;
    }

    /** The appointment date text, which orders as time. */
    public String getTime() {
        return date;
    }
}
