/*
 * Parses four counters from JSON, each falling back to 0, but only the appointment count can be
 * read back; the other three have no getters.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class PatientStats {

    private int totalScore;
    private int inHospitalCount;
    private int appointmentCount;
    private int newPatientCount;

    public PatientStats(JSONObject jsonObj) {
        totalScore = jsonObj.optInt("totalScore", 0);
        inHospitalCount = jsonObj.optInt("inHospitalCount", 0);
        appointmentCount = jsonObj.optInt("appointmentCount", 0);
        newPatientCount = jsonObj.optInt("newPatientCount", 0);
    }

    public int getAppointmentCount() {
        return appointmentCount;
    }
}
