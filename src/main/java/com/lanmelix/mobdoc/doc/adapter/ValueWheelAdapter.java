/*
 * A wheel of five entries whose labels come from TreatFormat.remindText for each index.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

/**
 * 提醒时间滚轮，比 FormattedWheelAdapter 多一项“提前7天”（文字取自 TreatFormat.remindText）
 */
public class ValueWheelAdapter extends AbstractWheelTextAdapter {

	public ValueWheelAdapter(Context context) {
		super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
	}

	@Override
	public int getItemsCount() {
		// With this count, getItemText receives the indexes 0 to 4.
		return 5;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return TreatFormat.remindText(index);
	}
}
