/*
 * Feeds a wheel picker with three unit labels.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

public class ThreeLabelWheelAdapter extends AbstractWheelTextAdapter {

	public ThreeLabelWheelAdapter(Context context) {
		super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
	}

	@Override
	public int getItemsCount() {
		return 3;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The text for indexes 0, 1 and 2 comes from TreatFormat.toUnitText.
		return TreatFormat.toUnitText(index);
	}
}
