/*
 * Adds nothing to CheckExamRecord; its constructor receives the JSON object unchanged.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目条目, 属性与{@link CheckExamRecord}相同, 直接继承
 */
public class SectionItem extends CheckExamRecord {
    public SectionItem(JSONObject json) throws JSONException {
        super(json);
    }
}
