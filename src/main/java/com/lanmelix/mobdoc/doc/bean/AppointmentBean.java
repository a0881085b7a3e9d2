/*
 * Holds one appointment, made of an id, a start and end time, a title and a patient name, either
 * parsed from a JSON object or passed in directly. Only the two times can change after
 * construction, through their setters, and getId satisfies HasId.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentBean implements HasId {

    private int id;
    private long startTime;
    private long endTime;
    private String title;
    private String patientName;

    /**
     * Every key is read with an opt lookup, so a missing or mistyped key gives 0 or an empty
     * string instead of throwing.
     */
    public AppointmentBean(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.optInt("id", 0);
        this.startTime = jsonObj.optLong("startTime", 0);
        this.endTime = jsonObj.optLong("endTime", 0);
        this.title = jsonObj.optString("title", "");
        this.patientName = jsonObj.optString("patientName", "");
    }

    public AppointmentBean(int id, long startTime, long endTime, String title, String patientName) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.patientName = patientName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getPatientName() {
        return patientName;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
