/*
 * Fetches the data-tracing entries for one patient from the v2 API and parses each item into a
 * TaskItem.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TaskItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得数据跟踪患者列表
 */

public class DataTracingPatientListRequest extends JsonListRequest<TaskItem> {
    private int patientId;

    public DataTracingPatientListRequest(int patientId) {
        // The same true, true pair the other list requests pass is forwarded to JsonListRequest
        // unchanged.
        super(true, true);
        this.patientId = patientId;
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/data-tracing/patient/list";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // Only patientId is sent. Unlike the PagedListRequest subclasses, no page or size object
        // goes into the body.
        jsonObject.put("patientId", patientId);
    }

    @Override
    protected TaskItem parseItem(JSONObject jsonObject) throws JSONException {
        return parseDataTracing(jsonObject);
    }

    protected TaskItem parseDataTracing(JSONObject jsonObject) throws JSONException {
        return new TaskItem(jsonObject);
    }
}
