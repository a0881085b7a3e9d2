/*
 * Hospital-stay screen for a patient not yet using the app, built on PtnInHospitalActivity with
 * only the start intent and the click handling replaced. buildIntent supplies the patient id,
 * in-hospital record id, name and relationship status as extras. Any click opens the add-admission
 * screen with request code 1.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 患者住院信息（新增入院情况）<br>
 */
public class VirtualPtnInHospitalActivity extends PtnInHospitalActivity {

    public static Intent buildIntent(Context context, int id, int inHospitalPatientId, String name, int relationship) {
        return new Intent(context, VirtualPtnInHospitalActivity.class)
                .putExtra("patient_id", id)
                .putExtra("in_hospital_patient_id", inHospitalPatientId)
                .putExtra("name", name)
                .putExtra("relationship", relationship);
    }

    @Override
    public void initViews(final Bundle b) {
        // Adds nothing to the parent's setup.
        super.initViews(b);
    }

    @Override
    public void onClick(final View v) {
        Analytics.onEvent(this, "patient_hospital_arrangement", "goto_hospital_arrangement_add");

        // Every click takes this path, whichever view was tapped. patientId, inHospitalPatientId
        // and name are fields of the parent class.
        startActivityForResult(PtnAddInHospitalActivity.createIntent(this, patientId, inHospitalPatientId, name), 1);
    }

}
