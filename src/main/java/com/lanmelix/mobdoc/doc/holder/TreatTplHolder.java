/*
 * Plain view holder that pairs a title TextView with a container ViewGroup.
 */
package com.lanmelix.mobdoc.doc.holder;

import android.view.ViewGroup;
import android.widget.TextView;

public class TreatTplHolder {

    public TextView titleView;

    public ViewGroup container;
}
