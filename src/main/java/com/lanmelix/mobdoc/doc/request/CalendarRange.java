package com.lanmelix.mobdoc.doc.request;

import java.util.Calendar;

/**
 * doctor/calendar/list
 * 两个时刻之间的日程
 */
public class CalendarRange extends CalendarListRequest {

    public CalendarRange(Calendar begin, Calendar end) {
        super(begin.getTimeInMillis(), end.getTimeInMillis(), null, null);
    }
}
