/*
 * Patient-bound picker for custom template types. Each of three layout ids opens its matching add
 * screen for the patient from the launch intent. The id is checked before super.initViews, so a
 * negative id closes the screen before the base setup runs.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;

public class PtnSelectCustomTplActivity extends SelectCustomTplActivity {

    private int patientId;

    public static void start(Context context, int patientId) {
        context.startActivity(new Intent(context,
                PtnSelectCustomTplActivity.class).putExtra("patient_id", patientId));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
            return;
        }
        super.initViews(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only these three ids are handled; any other view id is ignored here.
        switch (v.getId()) {
            case R.id.other_layout_id:
                PtnAddCustomOtherActivity.start(this, patientId);
                break;
            case R.id.exam_layout_id:
                PtnAddCustomExamActivity.start(this, patientId);
                break;
            case R.id.check_item_layout_id:
                PtnAddCustomCheckActivity.start(this, patientId);
                break;
        }
    }

}
