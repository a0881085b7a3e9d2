package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a Day object.
 * Essentially a convenience wrapper around {@link java.util.Calendar}
 */
public final class CalendarDay implements Parcelable {

	/**
	 * @return a new instance set to today's date
	 */
	public static CalendarDay today() {
		return fromCalendar(CalendarUtils.getInstance());
	}

	/**
	 * Gets an instance for a specific day. Months are indexed starting at 0
	 *
	 * @param year  the year
	 * @param month 0-based month offset
	 * @param day   the day
	 * @return a new CalendarDay instance
	 */
	public static CalendarDay of(int year, int month, int day) {
		return new CalendarDay(year, month, day);
	}

	/**
	 * @param calendar a Calendar instance
	 * @return a new CalendarDay instance
	 */
	public static CalendarDay fromCalendar(Calendar calendar) {
		// A null input gives a null result rather than an exception.
		if (calendar == null) {
			return null;
		}
		return of(CalendarUtils.getYear(calendar), CalendarUtils.getMonth(calendar), CalendarUtils.getDay(calendar));
	}

	/**
	 * @param date a Date instance
	 * @return a new CalendarDay instance
	 */
	public static CalendarDay fromDate(Date date) {
		if (date == null) {
			return null;
		}
		return fromCalendar(CalendarUtils.getInstance(date));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * These two are built lazily from year, month and day. They are never written to the parcel,
	 * so an unparcelled day rebuilds them on first use.
	 */
	private transient Calendar calendar;
	private transient Date date;
	private final int year;
	private final int month;
	private final int day;

	/**
	 * @deprecated Use {@link #today()}, or {@link #fromCalendar(Calendar)} and {@link #fromDate(Date)} for parsing
	 */
	@Deprecated
	public CalendarDay() {
		this(CalendarUtils.getInstance());
	}

	/**
	 * @param calendar calendar set to a day. Does NOT mutate the provided instance
	 * @deprecated Use {@link #fromCalendar(Calendar)}
	 */
	@Deprecated
	public CalendarDay(Calendar calendar) {
		this(CalendarUtils.getYear(calendar), CalendarUtils.getMonth(calendar), CalendarUtils.getDay(calendar));
	}

	/**
	 * @deprecated Use {@link #of(int, int, int)}
	 */
	@Deprecated
	public CalendarDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public Date getDate() {
		if (date == null) {
			// This derives from the cached calendar, so the Date is midnight at the start of this
			// day in that calendar's zone.
			date = getCalendar().getTime();
		}
		return date;
	}

	public Calendar getCalendar() {
		if (calendar == null) {
			calendar = CalendarUtils.getInstance();
			applyTo(calendar);
		}
		// The cached instance itself is returned, so a caller that changes it also changes what
		// this day's getCalendar, and getDate if not yet cached, report later.
		return calendar;
	}

	/**
	 * @param calendar the calendar to apply this day to
	 */
	public void applyTo(Calendar calendar) {
		// clear() first drops the time of day and every other field, so the result is exactly
		// midnight of this day. set(y, m, d) alone would keep the current hours.
		calendar.clear();
		calendar.set(year, month, day);
	}

	@Override
	public boolean equals(Object o) {
		// Only year, month and day count here; the cached Calendar and Date are ignored.
		return this == o || o != null && getClass() == o.getClass() && day == ((CalendarDay) o).day &&
			   month == ((CalendarDay) o).month && year == ((CalendarDay) o).year;
	}

	@Override
	public int hashCode() {
		return hashOf(year, month, day);
	}

	private static int hashOf(int year, int month, int day) {
		// For example, 2015, 3, 7 hashes to 20150307. Months below 100 and days below 100 keep
		// distinct days in the same year from colliding.
		return (year * 10000) + (month * 100) + day;
	}

	@Override
	public String toString() {
		return "CalendarDay{" + year + "-" + month + "-" + day + "}";
	}

	/**
	 * Here for Parcelable. You should go through {@link #fromCalendar(Calendar)} instead.
	 *
	 * @param in parcelled day
	 */
	public CalendarDay(Parcel in) {
		// The read order must match writeToParcel: year, then month, then day.
		this(in.readInt(), in.readInt(), in.readInt());
	}

	public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
		public CalendarDay fromParcel(Parcel in) {
			return new CalendarDay(in);
		}

		public CalendarDay[] newArrayOf(int size) {
			return new CalendarDay[size];
		}

		@Override
		public CalendarDay createFromParcel(Parcel source) {
			return fromParcel(source);
		}

		@Override
		public CalendarDay[] newArray(int size) {
			return newArrayOf(size);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor.
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(day);
	}
}
