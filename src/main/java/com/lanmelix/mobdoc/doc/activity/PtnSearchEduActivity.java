/*
 * Education search tied to a patient: a chosen result opens the detail screen carrying the
 * "patient_id" extra, or 0 when that extra is absent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.bean.SeekEducation;

public class PtnSearchEduActivity extends SearchEduActivity {

    private int patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientId = getIntent().getIntExtra("patient_id", 0);
    }

    @Override
    protected void openEducation(SeekEducation education) {
        startActivity(PtnEduInfoActivity.createIntent(this, education, patientId));
    }
}
