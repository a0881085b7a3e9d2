package com.lanmelix.mobdoc.doc.widget.calendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers of the month grid; weeks start on Sunday.
 */
final class CalendarUtils {

	private CalendarUtils() {
	}

	public static Calendar getInstance() {
		return Calendar.getInstance();
	}

	public static Calendar getInstance(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		return calendar;
	}

	public static int getYear(Calendar calendar) {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 0-based, as Calendar.MONTH.
	 */
	public static int getMonth(Calendar calendar) {
		return calendar.get(Calendar.MONTH);
	}

	public static int getDay(Calendar calendar) {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A new calendar at the first day of the six-week grid of the given month: the Sunday on or
	 * before the first of the month.
	 */
	public static Calendar getFirstVisibleDay(Calendar month) {
		Calendar calendar = getInstance();
		calendar.clear();
		calendar.set(getYear(month), getMonth(month), 1);
		int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		calendar.add(Calendar.DAY_OF_MONTH, -offset);
		return calendar;
	}
}
