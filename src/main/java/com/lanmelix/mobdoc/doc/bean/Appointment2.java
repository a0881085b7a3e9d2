/*
 * Reads one appointment from JSON; the string constructor parses text and hands the object to the
 * other constructor, and absent keys give 0 or an empty purpose.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约信息. <br/>
 */
public class Appointment2 {
    private long createTime;
    private long startTime;
    private String purpose;
    private int appointmentId;

    public Appointment2(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public Appointment2(JSONObject json) throws JSONException {
        // createTime is scaled by 1000 but startTime is stored unchanged, so a createTime of
        // 1500000000 is kept as 1500000000000.
        this.createTime = json.optLong("createTime", 0) * 1000L;
        this.startTime = json.optLong("startTime", 0);
        this.purpose = json.optString("purpose", "");
        this.appointmentId = json.optInt("appointmentId", 0);
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getAppointmentId() {
        return appointmentId;
    }
}
