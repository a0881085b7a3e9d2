/*
 * Health-education template that is just an IdNameItem; the superclass constructor reads
 * everything from the JSON.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康教育模板
 * 
 */
public class EducationTemplate extends IdNameItem {

    public EducationTemplate(JSONObject json) throws JSONException {
        super(json);
    }
}
