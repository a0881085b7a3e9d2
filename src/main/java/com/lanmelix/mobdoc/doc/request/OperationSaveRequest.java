/*
 * Saves a named operation and parses the server's reply into an OperationName for the listener.
 * Only the name is posted.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.OperationName;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationSaveRequest extends BaseApiRequest {

    private String name;

    public OperationSaveRequest(String name, RequestContext context,
                                ResponseListener<? super OperationName> listener) {
        // Shorter constructor for callers without a request tag; it passes null as the tag.
        this(name, context, null, listener);
    }

    public OperationSaveRequest(String name, RequestContext context,
                                RequestTag tag, ResponseListener<? super OperationName> listener) {
        super(73, context, tag, listener);
        this.name = name;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseOperation(json);
    }

    protected OperationName parseOperation(JSONObject json) throws JSONException {
        // The whole reply object is handed to OperationName, which reads its own fields from it.
        return new OperationName(json);
    }

    @Override
    protected String getPath() {
        return "doctor/operation/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("name", name);
    }
}
