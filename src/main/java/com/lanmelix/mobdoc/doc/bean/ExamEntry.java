/*
 * Wraps a Medicine as an Entity, so an exam can be listed by id and name and written back out as
 * JSON.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查项实体类
 * 
 */
public class ExamEntry implements Entity {

    private Medicine entry = null;

    @SuppressWarnings("javadoc")
    public ExamEntry(Medicine entry) {
        this.entry = entry;
    }

    @Override
    public int getId() {
        return entry.getId();
    }

    @Override
    public String getName() {
        return entry.getName();
    }

    @SuppressWarnings("javadoc")
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.entry.getId());
        json.put("name", this.entry.getName());
        // period is not written raw but passed through TreatFormat.encodeEveryCode, so the output
        // holds that encoded form.
        json.put("period",
                TreatFormat.encodeEveryCode(this.entry.getPeriod()));
        return json;

    }
}
