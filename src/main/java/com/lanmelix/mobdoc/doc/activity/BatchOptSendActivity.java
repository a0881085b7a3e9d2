/*
 * Sends one DiseaseTemplate to a batch of patients. createIntent stores the template as JSON under
 * add_params_tag and the patient ids under id. initViews parses the template back, and sendPlan
 * issues an OperationPlanBatchSaveRequest with the ids, template, start time and a false flag. A
 * result with tag 74 records the one-click event, returns to OperationTplActivity with CLEAR_TOP
 * and calls onOneKeySend.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.OperationPlanBatchSaveRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchOptSendActivity extends BaseBatchPlanActivity {

    private DiseaseTemplate template;

    /**
     * Only the patients' ids are kept, in a Serializable ArrayList<Integer>. JSON errors from
     * toJson reach the caller.
     */
    public static Intent createIntent(Context context, DiseaseTemplate template, List<? extends HasId> patients) throws JSONException {
        Intent it = new Intent(context, BatchOptSendActivity.class);
        it.putExtra("add_params_tag", template.toJson().toString());
        ArrayList<Integer> ids = new ArrayList<>(patients.size());
        for (HasId hasId : patients) {
            ids.add(hasId.getId());
        }
        it.putExtra("id", ids);
        return it;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        try {
            String paramsString = getIntent().getStringExtra("add_params_tag");
            LogUtil.log("param string : ", paramsString == null ? "" : paramsString);
            // A missing extra is parsed as "", throws a JSONException, and leaves template null.
            JSONObject j = new JSONObject(paramsString == null ? "" : paramsString);
            template = new DiseaseTemplate(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendPlan(List<Integer> ids, long startTime) {

        // A null template gets a toast instead of a request.
        if (template == null) {
            showToastRes(R.string.common_need_params_id);
        } else {
            // This request takes the ids first and a fixed false as its fourth argument.
            new OperationPlanBatchSaveRequest(ids, template, startTime, false, this, this, this).execute();
        }
    }

    @Override
    public void onResult(Object result, int tagId, BaseApiRequest request) {
        switch (tagId) {
            // Only tag 74 is handled, and super.onResult is not called.
            case 74:
                Analytics.record(this, 1, "one_click_sent");
                Analytics.setOneClickFlag(1);
                startActivity(new Intent(this, OperationTplActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                onOneKeySend();
                break;
        }
    }
}
