/*
 * Lets the user pick patients and sends one education item, whose id comes from the intent, to all
 * of them in a single request. The chosen patients' ids are joined with commas into that request.
 * On success the screen hands the request's patient ids back to its caller with RESULT_OK and
 * closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.request.BatchSendEducationRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

public class BatchSendEduActivity extends BaseSelectPatientActivity implements ResponseListener<Void> {

    public static void start(Activity activity, int id, int requestCode){
        activity.startActivityForResult(new Intent(activity, BatchSendEduActivity.class).putExtra("extra_edu_id", id), requestCode);
    }

    @Override
    protected void onPatientsChosen(List<Patient> patients){
        // The event is logged before the emptiness check, so taps with no patients chosen are
        // counted too.
        Analytics.logTypedEvent(this, 1, "one_click_send");
        if (patients == null || patients.isEmpty()){
            showToastRes(R.string.common_select_patient);
        }else{
            // The id falls back to 0 when the screen was opened without the extra.
            int id = getIntent().getIntExtra("extra_edu_id", 0);
            new BatchSendEducationRequest(this, this, this, ListJoinUtil.joinIdsByComma(patients), id).execute();
        }
    }

    @Override
    public void onResult(Void aVoid, int code, BaseApiRequest request) {

        Analytics.logTypedEvent(this, 1, "education_added");
        Analytics.logCount(1);

        showToastRes(R.string.common_send_success);
        // The cast relies on the request being the BatchSendEducationRequest built in
        // onPatientsChosen, since this activity is that request's listener.
        setResult(RESULT_OK, new Intent().putExtra("extra_patient_ids", ((BatchSendEducationRequest)request).getPatientIds()));
        finish();
    }
}
