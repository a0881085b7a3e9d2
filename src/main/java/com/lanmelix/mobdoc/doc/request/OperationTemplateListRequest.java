/*
 * Fetches the operation template list without request parameters. Each returned object becomes an
 * OperationTemplate through parseOperationTemplate, which a subclass may override, and list
 * handling stays in BeanListRequest.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.IdNameItem;

import com.lanmelix.mobdoc.doc.bean.OperationTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationTemplateListRequest extends BeanListRequest<IdNameItem, OperationTemplate> {

    public OperationTemplateListRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "operation-template/list";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {

    }

    @Override
    protected OperationTemplate parseItem(JSONObject json) throws JSONException {
        return parseOperationTemplate(json);
    }

    protected OperationTemplate parseOperationTemplate(JSONObject json) throws JSONException {
        return new OperationTemplate(json);
    }
}
