/*
 * Deletes an exam template by id. The body is only "id", the reply is parsed to null, and the base
 * constructor also receives true and false.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 删除检查模板
 */
public class ExamTemplateDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Forwards with a null RequestTag.
     */
    public ExamTemplateDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public ExamTemplateDeleteRequest(int id, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(53, context, tag, listener, true, false);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/exam-template/delete";
    }

    /**
     * Returns null for every reply, so listeners typed on Void get null.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
