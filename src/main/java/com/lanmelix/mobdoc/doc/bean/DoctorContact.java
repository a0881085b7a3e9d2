/*
 * A Contact whose id comes from the JSON key doctorId, where the Contact JSON constructor leaves
 * it at 0.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class DoctorContact extends Contact {

    public DoctorContact(int id) {
        super(id);
    }

    public DoctorContact(JSONObject jsonObj) {
        super(jsonObj);

        this.id = jsonObj.optInt("doctorId", 0);
    }

}
