/*
 * Patient-picking step of a custom batch send. The screen is started with a JSON string of send
 * parameters under params_tag. When the user confirms a non-empty selection, that JSON becomes a
 * TreatPlanWrapper and goes to BatchCustomSendActivity together with the chosen patients. An OK
 * result from that step closes this screen and passes OK back to its caller.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.TreatPlanWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_pick_patients, rightTextRes = R.string.next_step_text)
public class CustomBatchRecvActivity extends BaseSelectPatientActivity {
    /**
     * The string should be a JSON object, because onPatientsChosen parses it with JSONObject.
     */
    public static Intent createIntent(Context context, String e) {
        Intent intent = new Intent(context, CustomBatchRecvActivity.class);
        intent.putExtra("params_tag", e);
        return intent;
    }

    @Override
    protected void onPatientsChosen(List<Patient> patientIds) {
        super.onPatientsChosen(patientIds);
        // An empty or null selection only shows a toast asking the user to pick patients.
        if (patientIds == null || patientIds.isEmpty()) {
            showToastRes(R.string.common_select_patient);
        } else {
            String e = getIntent().getStringExtra("params_tag");
            // A missing parameter string ends the step silently. Malformed JSON is only printed,
            // so in both cases the screen stays open.
            if (TextUtils.isEmpty(e))
                return;
            try {
                JSONObject jsonObject = new JSONObject(e);
                startActivityForResult(BatchCustomSendActivity.createIntent(this, new TreatPlanWrapper(jsonObject), patientIds), 100);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 matches the launch above; only an OK result ends this screen.
            case 100:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
