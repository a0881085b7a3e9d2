/*
 * Deletes an operation template by id. The body holds only "id", and the reply goes through
 * parseBody, which yields null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationTemplateDeleteRequest extends BaseApiRequest {

    private int id;

    /**
     * Forwards with a null RequestTag.
     */
    public OperationTemplateDeleteRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public OperationTemplateDeleteRequest(int id, RequestContext context, RequestTag reqTag,
            ResponseListener listener) {
        super(76, context, reqTag, listener);
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/operation-template/delete";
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
