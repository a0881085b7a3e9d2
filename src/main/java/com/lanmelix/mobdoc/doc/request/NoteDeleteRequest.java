/*
 * Deletes one note by id. The body carries only "id", and parseObject returns parseBody's null to
 * Void listeners.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 删除笔记
 */
public class NoteDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Forwards with a null RequestTag.
     */
    public NoteDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public NoteDeleteRequest(int id, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(51, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/note/delete";
    }

    /**
     * Protected, so a subclass can override it to read the reply; here it always yields null.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
