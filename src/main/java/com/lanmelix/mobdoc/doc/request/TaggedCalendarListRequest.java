/*
 * Same calendar list request, plus a caller-defined value of any type that is kept on the instance
 * and read back with getTag. The RequestTag passed to the base constructor is null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.StepItem;

import java.util.List;

/**
 * 获得一段时间的日程列表
 */
public class TaggedCalendarListRequest<T> extends CalendarListRequest {

    private T tag;

    public TaggedCalendarListRequest(long startTime, long endTime,
                               T tag,
                               RequestContext context,
                               ResponseListener<? super List<StepItem>> listener) {
        super(startTime, endTime,context, listener);
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }
}
