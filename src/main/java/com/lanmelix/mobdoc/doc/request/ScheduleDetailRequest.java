package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/calendar/get
 * 日程详情(请求编号 41)
 */
public class ScheduleDetailRequest extends GetScheduleRequest {

    public ScheduleDetailRequest(int id, RequestContext context, ResponseListener<Object> listener) {
        super(id, context, listener);
    }
}
