/*
 * Second step of a batch send: once patients are picked, rebuilds a DiseaseTemplate from the JSON
 * string in the params_tag extra and opens BatchOptSendActivity with the template and the
 * patients. When that screen returns OK, this one also returns OK and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.Patient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择批量发送的接收患者
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_pick_patients, rightTextRes = R.string.next_step_text)
public class OptBatchReceiverActivity extends BaseSelectPatientActivity {

    public static Intent createIntent(Context context, String parcel) {
        Intent intent = new Intent(context, OptBatchReceiverActivity.class);
        // The parcel must be a JSON object string that the DiseaseTemplate constructor accepts.
        intent.putExtra("params_tag", parcel);
        return intent;
    }

    @Override
    protected void onPatientsChosen(List<Patient> dataSet) {
        // The parent's handling always runs first. After that, an empty or null selection only
        // shows a toast.
        super.onPatientsChosen(dataSet);
        if (dataSet == null || dataSet.isEmpty()) {
            showToastRes(R.string.common_select_patient);
            return;
        }
        String tag = getIntent().getStringExtra("params_tag");
        // A missing or empty parcel stops here with no message.
        if (TextUtils.isEmpty(tag))
            return;
        try {
            JSONObject jsonObject = new JSONObject(tag);
            DiseaseTemplate template = new DiseaseTemplate(jsonObject);
            startActivityForResult(BatchOptSendActivity.createIntent(this, template, dataSet), 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:// 发送成功后返回结果并关闭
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
