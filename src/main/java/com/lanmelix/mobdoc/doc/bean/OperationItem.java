/*
 * Holds an operation record parsed entirely by CheckExamRecord's constructor, with no fields or
 * behaviour of its own.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationItem extends CheckExamRecord {
    public OperationItem(JSONObject json) throws JSONException {
        super(json);
    }
}
