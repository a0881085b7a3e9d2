/*
 * Supplies a count wheel of fifty entries whose text is built from the index rather than stored.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.Locale;

/**
 * 次数滚轮：1次到50次，下标 0 为 1次
 */
public class NumberWheelAdapter extends AbstractWheelTextAdapter {

	public NumberWheelAdapter(Context context) {
		super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
	}

	@Override
	public int getItemsCount() {
		return 50;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The text is shifted by one, so index 49 reads 50次.
		return String.format(Locale.CHINA, "%d次", index + 1);
	}
}
