/*
 * Extends an ImageRecord parsed from JSON with the owning patient's id, which falls back to 0 when
 * absent.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientRecord extends ImageRecord {

    private int patientId;

    public PatientRecord(JSONObject jsonObj) throws JSONException {
        super(jsonObj);

        this.patientId = jsonObj.optInt("patientId", 0);
    }

    public int getPatientId() {
        return patientId;
    }
}
