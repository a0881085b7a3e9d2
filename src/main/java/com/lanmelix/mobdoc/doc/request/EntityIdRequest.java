/*
 * Extends the education save request with an id, sending title, content and the id in one payload.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityIdRequest extends SaveEducationRequest {

    private int id;

    public EntityIdRequest(int id, String title, String content,
                           RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(title, content, context, tag, listener);
        this.id = id;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        // The id is put after the parent's fields, so the parent's entries are written first.
        data.put("id", id);
    }
}
