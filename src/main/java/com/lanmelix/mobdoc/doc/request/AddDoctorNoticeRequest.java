/*
 * Posts a doctor notice: fillData writes the single content string into the request body under
 * "content", and the response body is not read, because parseObject delegates to parseResult,
 * which always returns null, so listeners receive a Void result.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/add-doctor-notice
 * 添加医生公告
 */
public class AddDoctorNoticeRequest extends BaseApiRequest {

    private String content;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public AddDoctorNoticeRequest(String content,
                                  RequestContext context,
                                  RequestTag tag,
                                  ResponseListener<? super Void> listener) {
        super(189, context, tag, listener);
        this.content = content;
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/add-doctor-notice";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
       json.put("content", content);
    }
}
