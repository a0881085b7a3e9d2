/*
 * Deletes one follow-up template by id. The body holds only "id", and the reply is parsed to null
 * for Void listeners.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 删除一个复诊模板
 */
public class FollowupTemplateDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Forwards with a null RequestTag.
     */
    public FollowupTemplateDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public FollowupTemplateDeleteRequest(int id, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(44, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/followup-template/delete";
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
