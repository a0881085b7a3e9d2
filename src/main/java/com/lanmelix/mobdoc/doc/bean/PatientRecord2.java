/*
 * Extends PatientLink with a disease name and a patient name read from JSON. The superclass parses
 * its own fields first, and both added strings fall back to empty when their keys are missing.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * A record with disease name and patient name.
 * 
 */
public class PatientRecord2 extends PatientLink {

    private String diseaseName, patientName;

    @SuppressWarnings("javadoc")
    public PatientRecord2(JSONObject json) {
        super(json);

        this.diseaseName = json.optString("diseaseName", "");
        this.patientName = json.optString("patientName", "");
    }

    @SuppressWarnings("javadoc")
    public String getDiseaseName() {
        return diseaseName;
    }

    @SuppressWarnings("javadoc")
    public String getPatientName() {
        return patientName;
    }

}
