/*
 * Runs the same time picker as CheckItemTimeActivity, but labels the three period buttons for
 * follow-up before, during and after. The values returned for each button stay the same.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class CheckItemTimeFollowActivity extends CheckItemTimeActivity {

    public static void startFollow(Activity context, int time, int cycle, int period, int requestCode) {
        Bundle bundle = new Bundle(3);
        bundle.putInt("time", time);
        bundle.putInt("unit", cycle);
        bundle.putInt("period", period);
        context.startActivityForResult(
                new Intent(context, CheckItemTimeFollowActivity.class).putExtra("bundle", bundle),
                requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The parent checks the right button before these labels are set, so only the text
        // changes, not the selection.
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.btn_id_0)).setText(R.string.previous_follow);
        ((TextView) findViewById(R.id.btn_id_1)).setText(R.string.in_follow);
        ((TextView) findViewById(R.id.btn_id_2)).setText(R.string.after_follow);
    }

}
