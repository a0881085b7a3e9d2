/*
 * Sends one follow-up plan template to a batch of patients. createIntent stores the
 * PlanTemplateWrapper as JSON under add_params_tag and the patient ids under id. initViews
 * rebuilds the template, and sendPlan issues a FollowupPlanBatchSaveRequest with the template, ids
 * and start time. A result with tag 79 records the one-click event, returns to FollowTplActivity
 * with CLEAR_TOP and calls onOneKeySend.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.bean.PlanTemplateWrapper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.FollowupPlanBatchSaveRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchFollowSendActivity extends BaseBatchPlanActivity {

    private PlanTemplateWrapper template;

    /**
     * Copies each patient's id into a Serializable ArrayList<Integer>. JSON errors from toJson go
     * to the caller.
     */
    public static Intent createIntent(Context context, PlanTemplateWrapper template, List<? extends HasId> patients) throws JSONException {
        Intent it = new Intent(context, BatchFollowSendActivity.class);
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
            // A missing extra becomes "", which JSONObject rejects, so template stays null and
            // sendPlan only shows a toast.
            JSONObject j = new JSONObject(paramsString == null ? "" : paramsString);
            template = new PlanTemplateWrapper(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendPlan(List<Integer> ids, long startTime) {

        // Without a parsed template no request is made.
        if (template == null) {
            showToastRes(R.string.common_need_params_id);
        } else {
            new FollowupPlanBatchSaveRequest(template, ids, startTime, this, this, this).execute();
        }
    }

    @Override
    public void onResult(Object result, int tagId, BaseApiRequest request) {
        switch (tagId) {
            // Tag 79 is the only result handled; CLEAR_TOP returns to an existing
            // FollowTplActivity and closes the screens above it.
            case 79:
                Analytics.record(this, 1, "one_click_sent");
                Analytics.setOneClickFlag(1);
                startActivity(new Intent(this, FollowTplActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                onOneKeySend();
                break;
        }
    }
}
