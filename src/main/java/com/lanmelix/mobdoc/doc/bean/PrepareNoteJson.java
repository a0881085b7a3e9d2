/*
 * Wraps a PrepareNote and returns its toJson output with the executeDate key removed, leaving the
 * name, the education list and, when written, the id.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注意事项Json对象包装类
 * 
 */
public class PrepareNoteJson {

    private PrepareNote note;

    @SuppressWarnings("javadoc")
    public PrepareNoteJson(PrepareNote note) {
        this.note = note;
    }

    @SuppressWarnings("javadoc")
    public JSONObject toJson() throws JSONException {

        JSONObject json = note.toJson();
        json.remove("executeDate");

        return json;
    }

}
