/*
 * A fixed header row of seven equal-width, grey, centred weekday labels, in the same Sunday-first
 * column order as MonthView's grid.
 */
package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星期标题: the seven weekday names above the month grid, Sunday first.
 */
class WeekView extends LinearLayout {

	private static final String[] DAYS = {"日", "一", "二", "三", "四", "五", "六"};

	public WeekView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		for (String day : DAYS) {
			TextView label = new TextView(context);
			label.setText(day);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.GRAY);
			// setTextSize(float) is in sp, but the padding values below are raw pixels.
			label.setTextSize(12);
			label.setPadding(0, 12, 0, 12);
			addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
