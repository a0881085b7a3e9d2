/*
 * Feeds a wheel picker with 100 text entries labelled 1 to 100.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

public class HundredNumberWheelAdapter extends AbstractWheelTextAdapter {

	public HundredNumberWheelAdapter(Context context) {
		super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
	}

	@Override
	public int getItemsCount() {
		return 100;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Labels are one-based, so index 0 gives "1" and index 99 gives "100".
		return "" + (index + 1);
	}
}
