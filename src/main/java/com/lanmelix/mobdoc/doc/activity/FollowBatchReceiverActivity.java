/*
 * Patient picker for sending a follow-up plan to many patients at once. The plan arrives as a JSON
 * string in the intent. Once patients are chosen, it is parsed into a PlanTemplateWrapper and
 * handed with the patients to BatchFollowSendActivity, started with request code 100. When that
 * screen returns OK, this one also returns OK and closes, so the chain finishes together.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.PlanTemplateWrapper;
import com.lanmelix.mobdoc.doc.bean.Patient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收批量规划的患者
 *
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.next_step_text, titleRes = R.string.title_pick_patients)
public class FollowBatchReceiverActivity extends BaseSelectPatientActivity {

    public static Intent createIntent(Context context, String params) {
        Intent intent = new Intent(context, FollowBatchReceiverActivity.class);
        intent.putExtra("params_tag", params);
        return intent;
    }

    @Override
    protected void onPatientsChosen(List<Patient> chosenPatient) {
        super.onPatientsChosen(chosenPatient);
        // Runs after the inherited handling. A null or empty choice only shows a toast and keeps
        // the picker open.
        if (chosenPatient == null || chosenPatient.isEmpty()) {
            showToastRes(R.string.common_select_patient);
        } else {
            Intent intent = getIntent();
            String params = intent.getStringExtra("params_tag");
            // With no params nothing is started, and the picker stays open.
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    PlanTemplateWrapper templateWrapper = new PlanTemplateWrapper(jsonObject);
                    startActivityForResult(BatchFollowSendActivity.createIntent(this, templateWrapper, chosenPatient),
                            100);
                } catch (JSONException e) {
                    // A malformed JSON string is only logged; the user sees no message and stays
                    // on the picker.
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
