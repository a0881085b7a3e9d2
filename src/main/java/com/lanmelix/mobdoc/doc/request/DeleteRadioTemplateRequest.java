/*
 * Deletes a radio template by id; the body of the answer is not parsed and listeners get null.
 * Both constructors end in the four-argument one, the shorter passing a null tag.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRadioTemplateRequest extends BaseApiRequest {

    private int id;

    public DeleteRadioTemplateRequest(int id, RequestContext context,
                                      ResponseListener<? super Void> listener) {
        this(id, context, null, listener);
    }

    public DeleteRadioTemplateRequest(int id, RequestContext context,
                                      RequestTag tag, ResponseListener<? super Void> listener) {
        super(36, context, tag, listener);
        this.id = id;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/radio-template/delete";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The id set at construction is the only field sent to doctor/radio-template/delete.
        data.put("id", id);
    }
}
