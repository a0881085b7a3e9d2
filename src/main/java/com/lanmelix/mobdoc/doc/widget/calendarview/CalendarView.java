package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanmelix.mobdoc.doc.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private OnMonthChangedListener monthChangedListener;
	private MonthPagerAdapter monthPagerAdapter;
	private ViewPager viewPager;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This must run before setStyle below, because setStyle forwards to the adapter created in
		// initViews.
		initViews();
		// The indexes 0 to 3 are positions within the CalendarView styleable array. Reordering its
		// attributes changes which value reaches which setStyle parameter.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CalendarView, 0, 0);
		setStyle(array.getResourceId(1, 0),
			array.getResourceId(2, 0),
			array.getColor(0, 0),
			array.getColor(3, 0));
		array.recycle();
	}

	private void initViews() {
		setOrientation(VERTICAL);

		addView(new WeekView(getContext()), new LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		));

		viewPager = new ViewPager(getContext());
		monthPagerAdapter = new MonthPagerAdapter(viewPager);
		viewPager.setOnPageChangeListener(this);
		// Only the neighbouring months stay attached, so activeViews in the adapter holds at most
		// three pages.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(monthPagerAdapter);
		// Set after setAdapter so the page count is known. With 200 years of room before today,
		// this index is 2400.
		int todayPosition = monthPagerAdapter.indexOf(CalendarDay.today());
		viewPager.setCurrentItem(todayPosition);

		// The height starts at 0. The adapter replaces these params with the first month's
		// measured size once it has been laid out.
		addView(viewPager, new LayoutParams(
			LayoutParams.MATCH_PARENT,
			0));
	}

	public void setStyle(int dayAppearance, int headerAppearance, int selectedColor, int dayColor) {
		monthPagerAdapter.setStyle(dayAppearance, headerAppearance, selectedColor, dayColor);
	}

	public Calendar getStartDate() {
		CalendarDay firstVisibleDay = monthPagerAdapter.getDayAt(viewPager.getCurrentItem());
		return CalendarUtils.getFirstVisibleDay(firstVisibleDay.getCalendar());

	}

	public Calendar getEndDate() {
		Calendar end = getStartDate();
		end.add(Calendar.DAY_OF_YEAR, 41); // last day of a six-week grid
		return end;
	}

	/**
	 * Set subtitles for calendar days by adding a label to
	 * {@link java.util.Map.Entry#getValue()} which corresponds to
	 * {@link java.util.Map.Entry#getKey()}.
	 *
	 * @param labels labels of what subtitle should be displayed per day
	 */
	public void setDecorators(HashMap<CalendarDay, String> labels) {
		monthPagerAdapter.setDecorators(labels);
	}

	public void goToPreviousMonth() {
		// ViewPager clamps the index, so at the first or last month this call does nothing.
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	public void goToNextMonth() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	/**
	 * @param listener listener to respond to month changes being selected/visible
	 */
	public void setOnMonthChangedListener(OnMonthChangedListener listener) {
		monthChangedListener = listener;
	}

	/**
	 * @param listener listener for date selection changed
	 */
	public void setOnDateSelectedListener(final OnDateChangedListener listener) {
		monthPagerAdapter.setDateChangedListener(listener);
	}

	/**
	 * Set the currently selected date
	 *
	 * @param date the date to set
	 */
	public void setSelectedDate(Date date) {
		setSelectedDate(CalendarDay.fromDate(date));
	}

	/**
	 * Set the currently selected date
	 *
	 * @param date the date to set
	 */
	public void setSelectedDate(CalendarDay date) {
		int position = monthPagerAdapter.indexOf(date);
		monthPagerAdapter.setSelectedDay(date);
		// No animation is used, so the jump works across any number of months. The page is found
		// from the month only; the day does not matter.
		viewPager.setCurrentItem(position, false);
	}

	/**
	 * Return the currently selected date
	 *
	 * @return the currently selected date
	 */
	public CalendarDay getSelectedDate() {
		return monthPagerAdapter.getSelectedDay();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (monthChangedListener != null) {
			// getDayAt always yields the 1st of the month, not the selected day.
			monthChangedListener.onMonthChanged(this, monthPagerAdapter.getDayAt(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface OnDateChangedListener {

		/**
		 * Called when the selection is changed.
		 *
		 * @param day the new day
		 */
		void onDateChanged(CalendarDay day);
	}

	public interface OnMonthChangedListener {
		/**
		 * Called when a month becomes the visible page in the viewpager
		 *
		 * @param widget the widget where the month has changed
		 * @param date   the first day of the month that was selected
		 */
		void onMonthChanged(CalendarView widget, CalendarDay date);

	}
}
