/*
 * Saves a note for a patient under a category. The constructor stores the patient id, the category
 * id and the text, and fillData writes them together with a fixed type of 2. The response is
 * ignored, since parseResult returns null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/note/save
 */
public class SaveNoteRequest extends BaseApiRequest {

    private int patientId, categoryId;
    private String content;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public SaveNoteRequest(int patientId, int categoryId, String content,
                           RequestContext context,
                           ResponseListener<? super Void> listener) {
        // This shorter form passes null for the tag.
        this(patientId, categoryId, content, context, null, listener);
    }

    public SaveNoteRequest(int patientId, int categoryId, String content,
                           RequestContext context,
                           RequestTag tag,
                           ResponseListener<? super Void> listener) {
        super(47, context, tag, listener);
        this.patientId = patientId;
        this.categoryId = categoryId;
        // A null content is replaced by the empty string, so the content key is always present in
        // the body.
        this.content = (content != null ? content : "");
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/note/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("type", 2);
        json.put("patientId", patientId);
        json.put("categoryId", categoryId);
        json.put("content", content);
    }
}
