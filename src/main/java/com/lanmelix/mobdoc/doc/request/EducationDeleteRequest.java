/*
 * Deletes an education item by id. The body carries only "id", and parseObject returns parseBody's
 * null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 删除宣教
 */
public class EducationDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Forwards with a null RequestTag.
     */
    public EducationDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public EducationDeleteRequest(int id, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(20, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/education/delete";
    }

    /**
     * Ignores the reply, so listeners typed on Void receive null.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }

}
