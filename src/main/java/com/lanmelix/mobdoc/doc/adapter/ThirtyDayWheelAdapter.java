/*
 * Feeds a wheel picker with 30 day entries labelled 1 to 30.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

public class ThirtyDayWheelAdapter extends AbstractWheelTextAdapter {

	public ThirtyDayWheelAdapter(Context context) {
		super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
	}

	@Override
	public int getItemsCount() {
		return 30;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Labels are one-based, so index 0 gives "1" and index 29 gives "30".
		return String.valueOf(index + 1);
	}
}
