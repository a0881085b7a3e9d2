/*
 * A contact whose JSON constructor reads its id from the "patientId" key after the Contact
 * constructor has run.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class PatientLink extends Contact {

    public PatientLink(int id) {
        super(id);
    }

    public PatientLink(JSONObject json) {
        super(json);
        id = json.optInt("patientId", 0);
    }
}
