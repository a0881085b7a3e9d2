package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.support.v4.util.SparseArrayCompat;

class DateRangeIndex {

	private final CalendarDay startMonth;
	private final int monthCount;
	private SparseArrayCompat<CalendarDay> dayCache = new SparseArrayCompat<>();

	/**
	 * Construct a {@code DateRangeIndex} spanning from the month of {@code start} to the month of {@code end}.
	 *
	 * @param start the day that this index will start from
	 * @param end    the day that this index will end at
	 */
	public DateRangeIndex(CalendarDay start, CalendarDay end) {
		// The start is normalised to the 1st, so the start's day never shifts any index.
		startMonth = CalendarDay.of(start.getYear(), start.getMonth(), 1);
		// Both end months are included. For a start of 2015-03 and an end of 2016-02, indexOf
		// gives 11 and the count is 12.
		monthCount = indexOf(CalendarDay.of(end.getYear(), end.getMonth(), 1)) + 1;
	}

	public int getCount() {
		return monthCount;
	}

	public int indexOf(CalendarDay day) {
		final int yearDiff, monthDiff;
		monthDiff = day.getMonth() - startMonth.getMonth();
		yearDiff = day.getYear() - startMonth.getYear();
		// The day is ignored. For a start month of 2015, month 10, a day in 2016, month 1 gives
		// 1*12 + (1 - 10) = 3. Months before the start give negative values.
		return (yearDiff * 12) + monthDiff;
	}

	/**
	 * @param index position of the month in this index
	 * @return A CalendarDay set to the 1st of the month for a given position
	 */
	public CalendarDay getDayAt(int index) {
		// Entries are added for every index visited and never evicted.
		CalendarDay cached = dayCache.get(index);
		if (cached != null) {
			return cached;
		}
		final int y, m;
		// This is the inverse of indexOf. From 2015, month 10, index 3 gives y = 0 and m = 3.
		// newMonth is then 13, which wraps to 2016, month 1.
		y = index / 12;
		m = index % 12;
		int newYear = startMonth.getYear() + y;
		int newMonth = startMonth.getMonth() + m;
		if (newMonth >= 12) {
			newYear++;
			newMonth -= 12;
		}
		CalendarDay calendarDay = CalendarDay.of(newYear, newMonth, 1);
		dayCache.put(index, calendarDay);
		return calendarDay;
	}
}
