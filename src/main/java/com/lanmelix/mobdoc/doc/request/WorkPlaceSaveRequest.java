/*
 * Saves the doctor's work place by sending the hospital and department ids. The reply body is
 * ignored, so listeners receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作地点信息保存
 */
public class WorkPlaceSaveRequest extends BaseApiRequest {
    private int hospitalId;
    private int departmentId;

    public WorkPlaceSaveRequest(int hospitalId, int departmentId, RequestContext context, RequestTag requestTag
            , ResponseListener<? super Void> requestResponse) {
        super(314, context, requestTag, requestResponse);
        this.hospitalId = hospitalId;
        this.departmentId = departmentId;
    }

    @Override
    protected String getPath() {
        return "doctor/work-place/save";
    }

    protected Void parseBody(JSONObject jsonBody) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // Both ids are sent exactly as given, including 0; neither key is ever left out.
        jsonObject.put("hospitalId", hospitalId);
        jsonObject.put("departmentId", departmentId);
    }
}
