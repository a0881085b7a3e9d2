/*
 * Reads an education entry whose period from JSON is passed through TreatFormat.appendDecodedCode
 * with a fixed first argument. The result replaces whatever period the superclass constructor set.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationItem extends TreatmentPeriod {
    public EducationItem(JSONObject json) throws JSONException {
        super( json);
        period = json.optString("period", "");
        period = com.lanmelix.mobdoc.doc.util.TreatFormat.appendDecodedCode("手术", period);
    }
}
