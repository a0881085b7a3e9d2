/*
 * Fetches the list of operation names with an empty body and parses each item into an
 * OperationName.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.OperationName;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationListRequest extends JsonListRequest<OperationName> {
    public OperationListRequest() {
        super(true, true);
    }

    /**
     * The body stays empty; no page object is added because this class extends JsonListRequest
     * directly.
     */
    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected OperationName parseItem(JSONObject jsonObject) throws JSONException {
        return parseOperation(jsonObject);
    }

    protected OperationName parseOperation(JSONObject jsonObject) throws JSONException {
        return new OperationName(jsonObject);
    }

    @Override
    protected String getPath() {
        return "doctor/operation/list";
    }
}
