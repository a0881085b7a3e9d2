/*
 * Supplies a reminder-day wheel whose entries are the remind_day_name string array, read once in
 * the constructor; the count and the text both come from that array.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

/**
 * 提醒天数滚轮，文字与顺序同 R.array.remind_day_name（选中的是下标）
 */
public class RemindDayWheelAdapter extends AbstractWheelTextAdapter {

	private String[] dayNames;

	public RemindDayWheelAdapter(Context context) {
		super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
		dayNames = context.getResources().getStringArray(R.array.remind_day_name);
	}

	@Override
	public int getItemsCount() {
		return dayNames.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The index must be below the array length, which is the count getItemsCount reports.
		return dayNames[index];
	}
}
