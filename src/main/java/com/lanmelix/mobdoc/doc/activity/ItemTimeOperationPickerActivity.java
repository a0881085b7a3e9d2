/*
 * Variant of ItemTimePickerActivity, started from a fragment, whose three period buttons carry
 * operation labels.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class ItemTimeOperationPickerActivity extends ItemTimePickerActivity {

    public static void startOperationPicker(Fragment fragment, int id, int time, int unit, int period, int requestCode){
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ItemTimeOperationPickerActivity.class)
                .putExtra("bundle", createArgs(id, time, unit, period)), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The labels are set after the parent's initViews has loaded the layout and checked the
        // initial period, so only the texts change, not which button is selected.
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.btn_id_0)).setText(R.string.previous_operation);
        ((TextView) findViewById(R.id.btn_id_1)).setText(R.string.in_operation);
        ((TextView) findViewById(R.id.btn_id_2)).setText(R.string.after_operation);
    }
}
