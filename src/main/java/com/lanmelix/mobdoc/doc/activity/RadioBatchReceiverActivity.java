/*
 * Chooses the patients for a batch radiotherapy send. The template JSON from the Intent is parsed
 * and passed, with the chosen patients, to BatchRadioSendActivity under request code 100. When
 * that returns RESULT_OK, this screen returns RESULT_OK as well and finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplateJson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增放疗批量发送页面-----病生选择
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.next_step_text, titleRes = R.string.title_pick_patients)
public class RadioBatchReceiverActivity extends BaseSelectPatientActivity {

    public static Intent createIntent(Context context, String json) {
        Intent intent = new Intent(context, RadioBatchReceiverActivity.class);
        intent.putExtra("params_tag", json);
        return intent;
    }

    @Override
    protected void onPatientsChosen(List<Patient> patientList) {
        super.onPatientsChosen(patientList);
        // A null or empty selection only shows a toast.
        if (patientList != null && !patientList.isEmpty()) {
            String json = getIntent().getStringExtra("params_tag");
            // With a missing or empty JSON extra, or JSON that fails to parse, nothing is started.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    TreatmentTemplateJson t = new TreatmentTemplateJson(object);
                    startActivityForResult(
                            BatchRadioSendActivity.createIntent(this, t, patientList),
                            100
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showToastRes(R.string.common_select_patient);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100://批量放疗结束
                // Results other than RESULT_OK leave this screen open so the selection can be
                // changed.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
