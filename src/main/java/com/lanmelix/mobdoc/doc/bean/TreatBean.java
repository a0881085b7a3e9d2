/*
 * A CheckExamRecord subtype built entirely by the superclass JSON constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatBean extends CheckExamRecord {

    public TreatBean(JSONObject jsonObj) throws JSONException {
        super(jsonObj);
    }
}
