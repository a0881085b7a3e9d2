/*
 * Reads an exam entry's id, name and period straight from JSON, then passes the period through
 * TreatFormat.appendDecodedCode with a fixed first argument. No JSON superclass constructor is
 * called.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamItem extends Medicine {
    public ExamItem(JSONObject json) throws JSONException {
        id = json.optInt("id", 0);
        name = json.optString("name", "");
        period = json.optString("period", "");
        period = com.lanmelix.mobdoc.doc.util.TreatFormat.appendDecodedCode("手术", period);
    }
}
