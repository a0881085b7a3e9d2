/*
 * Saves a calendar entry by copying fields of a Schedule2 into the request body. The reply body is
 * discarded. Optional fields are left out of the JSON rather than sent as zero.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Schedule2;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarSaveRequest extends BaseApiRequest {
    private Schedule2 calendarItem;

    public CalendarSaveRequest(Schedule2 calendarItem, RequestContext context
            , RequestTag requestTag, ResponseListener<? super Void> requestResponse) {
        super(39, context, requestTag, requestResponse);
        this.calendarItem = calendarItem;
    }

    @Override
    protected String getPath() {
        return "doctor/calendar/save";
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
        // A patient is attached only when the id is positive. With 0 or a negative id, neither
        // patientId nor patientName is sent.
        if (calendarItem.getPatientId() > 0) {
            jsonObject.put("patientId", calendarItem.getPatientId());
            jsonObject.put("patientName", calendarItem.getPatientName());
        }
        jsonObject.put("title", calendarItem.getTitle());
        jsonObject.put("startTime", calendarItem.getStartTime());
        jsonObject.put("endTime", calendarItem.getEndTime());
        final int remindPatientTime = calendarItem.getRemindPatientTime();
        // Reminder times go out only when positive. remindPatientTime 30 is sent as 30, while 0
        // leaves the key out entirely; the same holds for remindMeTime below.
        if (remindPatientTime > 0) {
            jsonObject.put("remindPatientTime", remindPatientTime);
        }

        final int remindMeTime = calendarItem.getRemindMeTime();
        if (remindMeTime > 0) {
            jsonObject.put("remindMeTime", remindMeTime);
        }
        // remark is put unconditionally. With org.json, putting a null value removes the key, so a
        // null remark is simply absent.
        jsonObject.put("remark", calendarItem.getRemark());
    }

    public Schedule2 getCalendarItem() {
        return calendarItem;
    }
}
