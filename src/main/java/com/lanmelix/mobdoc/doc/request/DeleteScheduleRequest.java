package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/calendar/delete
 * 删除日程(请求编号 42)
 */
public class DeleteScheduleRequest extends DeleteCalendarRequest {

    public DeleteScheduleRequest(int id, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(id, context, tag, listener);
    }
}
