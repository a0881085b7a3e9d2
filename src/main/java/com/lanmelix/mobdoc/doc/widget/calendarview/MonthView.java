/*
 * Lays out one month as six rows of seven DayView cells, starting at the Sunday given by
 * CalendarUtils.getFirstVisibleDay, so the grid can also hold days of the months before and after.
 * Every cell gets this view as its click listener. onClick routes the tapped date through
 * setSelectedDay before notifying the listener, so the check marks are already updated when the
 * callback runs. dayViews keeps all 42 cells in grid order and is the only list that
 * setSelectedDay, setDayLabels and updateDayStyles walk.
 */
package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 月视图: six weeks of DayViews from the Sunday on or before the first of the month. A tap selects
 * a day and tells the listener; days with a label show it under the number.
 */
class MonthView extends LinearLayout implements View.OnClickListener {

	public interface OnDateChangedListener {
		void onDateChanged(MonthView widget, CalendarDay day);
	}

	private final CalendarDay month;
	private final List<DayView> dayViews = new ArrayList<>(42);
	private OnDateChangedListener listener;
	private CalendarDay selectedDay;

	public MonthView(Context context, CalendarDay month) {
		super(context);
		this.month = month;
		setOrientation(VERTICAL);
		Calendar calendar = CalendarUtils.getFirstVisibleDay(month.getCalendar());
		for (int week = 0; week < 6; week++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (int i = 0; i < 7; i++) {
				DayView dayView = new DayView(context);
				dayView.setGravity(Gravity.CENTER);
				dayView.bind(CalendarDay.fromCalendar(calendar), month);
				dayView.setOnClickListener(this);
				row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				dayViews.add(dayView);
				// One calendar is advanced a day per cell. Six weeks of seven days gives 42 dates,
				// which covers any month plus up to six leading days.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public CalendarDay getMonth() {
		return month;
	}

	public void setOnDateChangedListener(OnDateChangedListener listener) {
		this.listener = listener;
	}

	public void setSelectedDay(CalendarDay day) {
		selectedDay = day;
		for (DayView dayView : dayViews) {
			// A null day unchecks every cell. A date outside the grid is still stored but checks
			// no cell.
			dayView.setChecked(day != null && day.equals(dayView.getDay()));
		}
	}

	public CalendarDay getSelectedDay() {
		return selectedDay;
	}

	/**
	 * The label of each day, "" for the days without one.
	 */
	public void setDayLabels(HashMap<CalendarDay, String> labels) {
		for (DayView dayView : dayViews) {
			String label = labels == null ? null : labels.get(dayView.getDay());
			dayView.setSubtitle(label == null ? "" : label);
		}
	}

	public void updateDayStyles(int dayAppearance, int headerAppearance, int selectedColor, int dayColor) {
		for (DayView dayView : dayViews) {
			// An appearance of 0 keeps each cell's current text appearance, while both colours are
			// set in every case.
			if (dayAppearance != 0) {
				dayView.setTextAppearance(dayAppearance);
			}
			dayView.setSelectionColor(selectedColor);
			dayView.setSubtitleColor(dayColor);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof DayView) {
			CalendarDay day = ((DayView) v).getDay();
			setSelectedDay(day);
			if (listener != null) {
				listener.onDateChanged(this, day);
			}
		}
	}
}
