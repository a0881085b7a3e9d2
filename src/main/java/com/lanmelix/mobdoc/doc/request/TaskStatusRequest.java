/*
 * Queries the doctor's task status with an empty body and reduces the reply to a Boolean.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询任务状态，data.taskStatus = 1 时结果为 true
 */
public class TaskStatusRequest extends BaseApiRequest<Boolean> {

    public TaskStatusRequest(ResponseListener<? super Boolean> callback) {
        // The single-argument form attaches no failure or tag listener.
        this(null, null, callback);
    }

    public TaskStatusRequest(RequestContext failureListener,
                             RequestTag responseHandler,
                             ResponseListener<? super Boolean> callback) {
        super(192, failureListener, responseHandler, callback);
    }

    @Override
    protected String getPath() {
        return "doctor/get-task-status";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected Boolean parseObject(JSONObject jsonObject) throws JSONException {
        return parseTaskStatus(jsonObject);
    }

    protected Boolean parseTaskStatus(JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric taskStatus reads as 0. Any value other than 1 gives false; for
        // example, 2 gives false.
        return jsonObject.optInt("taskStatus", 0) == 1;
    }
}
