/*
 * Requests a page of notes for one patient, optionally narrowed to a category, and parses each
 * item into an Article2.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Article2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询备忘录列表
 */

public class NoteListRequest extends PagedListRequest<Article2> {
    private int patientId;
    private int categoryId;

    public NoteListRequest(int patientId) {
        // Defaults to -1, which fillData treats as no category.
        this(patientId, -1);
    }

    public NoteListRequest(int patientId, int categoryId) {
        super(true, true);
        this.patientId = patientId;
        this.categoryId = categoryId;
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        super.fillData(jsonObject);
        jsonObject.put("patientId", patientId);
        // Only positive ids are sent; 0 or -1 leave the key out of the body.
        if (categoryId > 0) {
            jsonObject.put("categoryId", categoryId);
        }
    }

    protected Article2 parseNote(JSONObject jsonObject) throws JSONException {
        return new Article2(jsonObject);
    }

    @Override
    protected Article2 parseItem(JSONObject jsonObject) throws JSONException {
        return parseNote(jsonObject);
    }

    @Override
    protected String getPath() {
        return "doctor/note/list";
    }

    public void setCategoryId(int categoryId) {
        // Unlike setPage, this does not run the request; the new id is used by the next fillData.
        this.categoryId = categoryId;
    }
}
