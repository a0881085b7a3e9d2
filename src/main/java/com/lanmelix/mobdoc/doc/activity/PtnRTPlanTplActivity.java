/*
 * Hosts the radiotherapy template screens for one patient. The patient id from the intent is given
 * to the common-template fragment and to the fragment returned by onCardAction, and the add button
 * opens PtnAddRadioActivity for the same patient.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.MineRdTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComRdTplFragment;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_radiotherapy_template)
public class PtnRTPlanTplActivity extends BaseTemplateActivity {

    private int patientId;

    public static void start(Context context, int patientId) {
        context.startActivity(new Intent(context, PtnRTPlanTplActivity.class).putExtra("patient_id", patientId));
    }

    @Override
    protected Fragment createCommonFragment() {
        return PtnComRdTplFragment.newInstance(patientId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The id is read before super.initViews so the fragment factories it may call see the real
        // patient id; a negative id finishes the screen without building the parent's views.
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            super.initViews(savedInstanceState);
        }
    }

    @Override
    protected Fragment onCardAction() {
        // The patient's own radiotherapy templates fragment is created with the same patient id.
        return MineRdTplFragment.newInstance(patientId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                // Other clicks, such as the title bar buttons, go to the parent class.
                PtnAddRadioActivity.start(this, patientId);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
