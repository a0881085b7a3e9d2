/*
 * SendTimeFragment with its title set to the send-period text; the wheels and listener work as in
 * the parent.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 发送周期选择界面
 * 
 */
public class SendPeriodFragment extends SendTimeFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title is set before the parent's onViewCreated runs.
        TextView titleText = (TextView) view.findViewById(R.id.common_title_id);
        titleText.setText(R.string.common_send_period);
        super.onViewCreated(view, savedInstanceState);
    }
}
