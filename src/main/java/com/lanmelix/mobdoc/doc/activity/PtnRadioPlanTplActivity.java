/*
 * Patient-bound variant of the radiotherapy template screen. The patient id from the launch intent
 * is passed to both template fragments and to the add-radiotherapy screen. The id is checked
 * before super.initViews, so an invalid id closes the screen without running the base setup.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.MineRadioTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComRdTplFragment;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_radiotherapy_template_data_track)
public class PtnRadioPlanTplActivity extends BaseTemplateActivity {

    private int patientId;

    /**
     * Launches the screen from any context, with the id carried under the "patient_id" key.
     */
    public static void start(Context context, int ptnId) {
        context.startActivity(
                new Intent(context, PtnRadioPlanTplActivity.class).putExtra("patient_id", ptnId));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }
        super.initViews(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add opens the radiotherapy entry screen for this patient; other ids go to the base
            // handler.
            case R.id.common_add_id:
                PtnAddRadioActivity.start(this, patientId);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected Fragment createCommonFragment() {
        return PtnComRdTplFragment.newInstance(patientId);
    }

    /**
     * Supplies the fragment the base class uses for its card action, scoped to this patient.
     */
    @Override
    protected Fragment onCardAction() {
        return MineRadioTplFragment.newInstance(patientId);
    }

}
