/*
 * Loads one schedule entry by id. fillData sends the id, and parseSchedule builds a Schedule from
 * the response's "calendar" object. When that key is missing it falls back to an empty JSONObject,
 * so the parsed result is never null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Schedule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/calendar/get
 * 根据id获得日程详情
 */
public class GetScheduleRequest extends BaseApiRequest {

    private int id;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseSchedule(jsonObject);
    }

    public GetScheduleRequest(int id,
                              RequestContext context,
                              ResponseListener<? super Schedule> listener) {
        this(id, context, null, listener);
    }

    /**
     * This constructor accepts a raw ResponseListener, so the Schedule result type is not checked
     * at compile time.
     */
    public GetScheduleRequest(int id,
                              RequestContext context,
                              RequestTag tag,
                              ResponseListener listener) {
        super(41, context, tag, listener, true, true);
        this.id = id;
    }

    protected Schedule parseSchedule(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("calendar");
        return new Schedule(data != null ? data : new JSONObject());
    }

    @Override
    protected String getPath() {
        return "doctor/calendar/get";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
    }
}
