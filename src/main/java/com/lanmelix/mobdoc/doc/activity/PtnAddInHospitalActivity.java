/*
 * In-hospital record editor opened for a known patient. The patient is fixed from the intent, so
 * the picker row is disabled. onMessage passes the new record's id and date back to the caller as
 * the activity result.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;

public class PtnAddInHospitalActivity extends AddInHospitalActivity
{

    /**
     * The name is shown as given and is not looked up.
     */
    public static Intent createIntent(Context context, int patientId, int inHospitalPatientId, String name)
    {
        Intent intent = new Intent(context, PtnAddInHospitalActivity.class);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("in_hospital_patient_id", inHospitalPatientId);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        // super runs first, so these intent values override anything the parent set.
        super.initViews(savedInstanceState);
        patientId = getIntent().getIntExtra("patient_id", 0);
        inHospitalPatientId = getIntent().getIntExtra("in_hospital_patient_id", 0);

        // The bitwise OR is positive only when neither id is negative and at least one is above 0.
        // For example, 5 and 0 give 5 and pass, 0 and 0 give 0 and close the screen, and -1 with
        // anything gives a negative value and closes it.
        if ((patientId | inHospitalPatientId) <= 0)
        {
            showToastRes(R.string.need_patient_id);
            finish();
        } else
        {
            patientName = getIntent().getStringExtra("name");
            // Removes the picker arrow and makes the row unclickable, so the patient cannot be
            // changed.
            patientNameView.setCompoundDrawables(null, null, null, null);
            patientNameView.setText(patientName);
            findViewById(R.id.patient_layout_id).setClickable(false);
        }
    }

    @Override
    public void onMessage(int id, String date)
    {
        // The caller reads extra_in_hospital_id and extra_in_hospital_date from the OK result.
        Intent intent = new Intent();
        intent.putExtra("extra_in_hospital_id", id);
        intent.putExtra("extra_in_hospital_date", date);
        setResult(Activity.RESULT_OK, intent);
    }
}
