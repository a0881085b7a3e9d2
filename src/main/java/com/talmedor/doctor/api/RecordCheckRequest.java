/*
 * Calls the record check endpoint for the current user id. The body holds only doctorId, read from
 * AppManager when the body is filled, and the response data becomes an AuditResult.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.AuditResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordCheckRequest extends BaseApiRequest {

    public RecordCheckRequest(ResponseListener<? super AuditResult> responseListener) {
        // Short form that passes no context and no tag.
        this(null, null, responseListener);
    }

    public RecordCheckRequest(RequestContext context, RequestTag tag,
                              ResponseListener<? super AuditResult> responseListener) {
        super(10111, context, tag, responseListener);

    }

    protected AuditResult parseRecord(JSONObject data) throws JSONException {
        // The whole data object is handed to AuditResult.
        return new AuditResult(data);
    }

    @Override
    protected String getPath() {
        return "zhjk/record/check";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("doctorId", AppManager.initImageLoader().registerListeners().getUserId());

    }

    @Override
    protected AuditResult parseObject(JSONObject data) throws JSONException {
        return parseRecord(data);
    }
}
