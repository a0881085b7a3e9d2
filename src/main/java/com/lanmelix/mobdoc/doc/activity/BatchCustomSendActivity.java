/*
 * Sends one custom plan to a batch of patients. createIntent stores the TreatPlanWrapper as JSON
 * under add_params_tag and the ids of the HasId items under id. initViews parses the plan back,
 * and sendPlan issues a CustomPlanBatchSaveRequest with the plan, start time and ids. A result
 * with tag 88 records the one-click event, returns to CustomTplListActivity and calls
 * onOneKeySend.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.bean.TreatPlanWrapper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CustomPlanBatchSaveRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchCustomSendActivity extends BaseBatchPlanActivity {

    private TreatPlanWrapper plan;

    /**
     * Any HasId list works; only getId values are stored, as a Serializable ArrayList.
     */
    public static Intent createIntent(Context context, TreatPlanWrapper plan, List<? extends HasId> hasIds) throws JSONException {
        Intent it = new Intent(context, BatchCustomSendActivity.class);
        it.putExtra("add_params_tag", plan.toJson().toString());
        ArrayList<Integer> ids = new ArrayList<>(hasIds.size());
        for (HasId hasId : hasIds) {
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
            // A missing extra is parsed as "", which throws a JSONException and leaves plan null.
            JSONObject j = new JSONObject(paramsString == null ? "" : paramsString);
            plan = new TreatPlanWrapper(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendPlan(List<Integer> ids, long startTime) {

        // A null plan only gets a toast, and no request is sent.
        if (plan == null) {
            showToastRes(R.string.common_need_params_id);
        } else {
            // This request takes the start time before the id list.
            new CustomPlanBatchSaveRequest(plan, startTime, ids, this, this, this).execute();
        }
    }

    @Override
    public void onResult(Object result, int tagId, BaseApiRequest request) {
        switch (tagId) {
            // Only tag 88 is handled; other results are ignored here.
            case 88:
                Analytics.record(this, 1, "one_click_sent");
                Analytics.setOneClickFlag(1);
                startActivity(new Intent(this, CustomTplListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                onOneKeySend();
                break;
        }
    }
}
