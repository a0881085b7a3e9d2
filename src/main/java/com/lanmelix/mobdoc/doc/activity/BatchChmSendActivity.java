/*
 * Sends one template to a batch of patients. createIntent stores the TemplateBean as JSON under
 * add_params_tag and the patient ids under id. initViews rebuilds the template from that JSON, and
 * sendPlan turns the ids and a start time into a ChemoPlanSaveRequest. A result with tag 77
 * records the one-click event, returns to ChmTplActivity and calls onOneKeySend.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.bean.TemplateBean;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ChemoPlanSaveRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchChmSendActivity extends BaseBatchPlanActivity {

    private TemplateBean template;

    /**
     * Only the ids are stored, in an ArrayList<Integer>, which fits a Serializable extra. A toJson
     * failure reaches the caller as a JSONException.
     */
    public static Intent createIntent(Context context, TemplateBean template, List<? extends HasId> patients) throws JSONException {
        Intent it = new Intent(context, BatchChmSendActivity.class);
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
            // A missing extra becomes "", which JSONObject rejects with a JSONException, so
            // template stays null.
            JSONObject j = new JSONObject(paramsString == null ? "" : paramsString);
            template = new TemplateBean(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendPlan(List<Integer> ids, long startTime) {

        // A null template means the extra was missing or unreadable, so only a toast is shown.
        if (template == null) {
            showToastRes(R.string.common_need_params_id);
        } else {
            new ChemoPlanSaveRequest(template, ids, startTime, this, this, this).execute();
        }
    }

    @Override
    public void onResult(Object result, int tagId, BaseApiRequest request) {
        switch (tagId) {
            // Only tag 77 is handled here, and super.onResult is not called.
            case 77:
                Analytics.record(this, 1, "one_click_sent");
                Analytics.setOneClickFlag(1);
                startActivity(new Intent(this, ChmTplActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                onOneKeySend();
                break;
        }
    }
}
