/*
 * Deletes one custom template. The SelectableItem is kept so getTemplate can return it, and its id
 * is read only when fillData builds the body.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SelectableItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTemplateDeleteRequest extends BaseApiRequest {

    private SelectableItem template;

    public CustomTemplateDeleteRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener,
            SelectableItem template) {
        super(82, context, tag, listener);
        this.template = template;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/custom-template/delete";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // template must be non-null when the body is built; the reply is parsed to null.
        json.put("id", template.getId());
    }

    public SelectableItem getTemplate() {
        return template;
    }

}
