/*
 * Shows the patient picker backed by PatientPickAdapter2 and hands the picked patient ID back as
 * patient_id. startForResult normalizes the preset ID, initViews loads the list and marks that ID,
 * and onPatientSelected sets the result and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PatientPickAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 * 病人选择//
 */
@HandleTitleBar(titleRes = R.string.title_pick_patients, showCancel = true)
public class SelectPatientActivity extends BaseFragmentActivity implements
        PatientPickAdapter2.PatientSelectListener {

    public static void startForResult(Activity activity, int patientId, int requestCode) {
        // Any negative ID becomes -999, the same default initViews uses when the extra is absent.
        // For example, -1 becomes -999.
        patientId = patientId < 0 ? -999 : patientId;
        activity.startActivityForResult(new Intent(activity, SelectPatientActivity.class)
                .putExtra("patient_id", patientId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.patient_pick_layout);

        ListView listView = (ListView) findViewById(R.id.common_list_view_id);

        PatientPickAdapter2 adapter = new PatientPickAdapter2(listView, this);
        adapter.refresh();
        adapter.setSelectedId(getIntent().getIntExtra("patient_id", -999));

    }

    @Override
    public void onPatientSelected(int patientId) {
        setResult(RESULT_OK, new Intent().putExtra("patient_id", patientId));
        finish();
    }

}
