/*
 * Feeds a wheel picker a fixed set of three time ranges, with each position's text produced by
 * TreatFormat.timeRangeText.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;

public class TimeWheelAdapter extends AbstractWheelTextAdapter {

    public TimeWheelAdapter(Context context) {
        super(context, R.layout.time_sub_layout, R.id.wheel_element_name);
    }

    @Override
    protected CharSequence getItemText(int position) {
        return TreatFormat.timeRangeText(position);
    }

    @Override
    public int getItemsCount() {
        // Fixed count, so positions 0 to 2 are the only ones the wheel asks text for.
        return 3;
    }
}
