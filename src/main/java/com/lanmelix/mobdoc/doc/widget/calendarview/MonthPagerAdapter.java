/*
 * Supplies ViewPager pages, one MonthView per month, across 200 years on either side of today's
 * month. Positions map to first-of-month days through DateRangeIndex. Style, labels and the
 * selected day are kept here and applied to each page when it is built. activeViews tracks pages
 * from instantiateItem until destroyItem, and every setter pushes its change to those live pages.
 * A selection made on any page returns through onDateChanged, which notifies the outside listener
 * and then syncs every live page.
 */
package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Handles pages of MonthViews
 */
class MonthPagerAdapter extends PagerAdapter implements MonthView.OnDateChangedListener {

	private int dayAppearance;
	private int headerAppearance;
	private int selectedColor;
	private int dayColor;

	private HashMap<CalendarDay, String> decorators = new HashMap<>();
	private DateRangeIndex rangeIndex;
	private CalendarDay selectedDay = CalendarDay.today();
	private ViewPager viewPager;
	private CalendarView.OnDateChangedListener dateChangedListener;
	private ArrayDeque<MonthView> activeViews;

	public MonthPagerAdapter(ViewPager viewPager) {
		int yearsMaxRoom = 200;
		CalendarDay today = CalendarDay.today();
		// Example: for today in month 5 of 2024 the range runs from month 5 of 1824 to month 5 of
		// 2224. DateRangeIndex counts that as 400 * 12 + 1 = 4801 pages.
		CalendarDay minDate = CalendarDay.of(today.getYear() - yearsMaxRoom, today.getMonth(), 1);
		CalendarDay maxDate = CalendarDay.of(today.getYear() + yearsMaxRoom, today.getMonth(), 1);
		rangeIndex = new DateRangeIndex(minDate, maxDate);
		this.viewPager = viewPager;
		this.activeViews = new ArrayDeque<>();
		this.activeViews.iterator();
	}

	@Override
	public int getCount() {
		return rangeIndex.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the MonthView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page is built fresh. The month comes from the range index, which caches the
		// first-of-month day per position.
		final MonthView monthView = new MonthView(container.getContext(), rangeIndex.getDayAt(position));
		monthView.setOnDateChangedListener(this);
		monthView.updateDayStyles(dayAppearance, headerAppearance, selectedColor, dayColor);
		monthView.setDayLabels(decorators);
		monthView.setSelectedDay(selectedDay);
		// Resize the pager to the measured size of the month once it has been laid out
		monthView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The pager is added with zero height, so each page that lays out resizes it once.
				// The pager ends up the size of whichever page finished layout last.
				ViewGroup.LayoutParams params = viewPager.getLayoutParams();
				params.width = monthView.getMeasuredWidth();
				params.height = monthView.getMeasuredHeight();
				viewPager.setLayoutParams(params);
				monthView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		container.addView(monthView);
		// Tracking the page lets later setter calls and selection changes reach it while it is
		// attached.
		activeViews.add(monthView);
		return monthView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		MonthView monthView = (MonthView) object;
		container.removeView(monthView);
		// Dropping the page stops setters from updating a view the pager has detached.
		activeViews.remove(monthView);
	}

	@Override
	public void onDateChanged(MonthView widget, CalendarDay day) {
		// Stored before the listener runs, so a listener calling getSelectedDay already sees the
		// new day.
		selectedDay = day;
		if (dateChangedListener != null) {
			dateChangedListener.onDateChanged(day);
		}
		for (MonthView monthView : activeViews) {
			monthView.setSelectedDay(selectedDay);
		}
	}

	public int indexOf(CalendarDay month) {
		// Only the year and month are used, so any day maps to the page of its month.
		return rangeIndex.indexOf(month);
	}

	/**
	 * @param index index to get month for
	 * @return The first day of the month for a given index
	 */
	public CalendarDay getDayAt(int index) {
		return rangeIndex.getDayAt(index);
	}

	/**
	 * Set the labels which are shown for each day
	 *
	 * @param dayLabels labels to display for each day
	 */
	public void setDecorators(HashMap<CalendarDay, String> dayLabels) {
		// Stored for pages built later, then pushed to every page now live.
		this.decorators = dayLabels;
		for (MonthView monthView : activeViews) {
			monthView.setDayLabels(this.decorators);
		}
	}

	public void setDateChangedListener(CalendarView.OnDateChangedListener listener) {
		dateChangedListener = listener;
	}

	public CalendarDay getSelectedDay() {
		return selectedDay;
	}

	public void setSelectedDay(CalendarDay selectedDay) {
		this.selectedDay = selectedDay;
		for (MonthView monthView : activeViews) {
			monthView.setSelectedDay(this.selectedDay);
		}
	}

	public void setStyle(int dayAppearance,
						 int headerAppearance,
						 int selectedColor,
						 int dayColor) {
		// Saved first so pages instantiated after this call get the same style.
		this.dayAppearance = dayAppearance;
		this.headerAppearance = headerAppearance;
		this.selectedColor = selectedColor;
		this.dayColor = dayColor;
		for (MonthView monthView : activeViews) {
			monthView.updateDayStyles(this.dayAppearance, this.headerAppearance, this.selectedColor, this.dayColor);
		}
	}
}
