/*
 * Offers two ways to send an exam template to a set of patients: send once now, or go on to set up
 * periodic sending. The patient IDs and template ID arrive through start, and initViews closes the
 * screen if the template ID is absent or negative. The one-off path runs BatchSendExamRequest; on
 * its result, the activity logs an event, shows a toast and returns to MyComExamActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.BatchSendExamRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.common_one_key_send, showCancel = true)
public class SelectSendExamTypeActivity extends LoadingActivity implements
        View.OnClickListener, ResultCallback<Void> {
    private String patientIds;
    private int templateId;

    public static void start(Context cxt, String patientIds, int templateId) {
        cxt.startActivity(new Intent(cxt, SelectSendExamTypeActivity.class).putExtra(
                "patient_ids", patientIds).putExtra("exam_template_id", templateId));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.select_send_exam_type_layout);

        templateId = getIntent().getIntExtra("exam_template_id", -1);

        // Returning here leaves both buttons without listeners, so no send can start with the -1
        // default.
        if (templateId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }

        // Kept as the single string given to start and passed on unchanged to both send paths.
        patientIds = getIntent().getStringExtra("patient_ids");
        findViewById(R.id.btn_id_0).setOnClickListener(this);
        findViewById(R.id.btn_id_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_id_0:// 一键发送//
                Analytics.trackEvent(this, 1, "one_click_send");
                new BatchSendExamRequest(this, this, this, patientIds, templateId)
                        .execute();
                break;
            case R.id.btn_id_1:// 设定定期发送//
                Analytics.trackEvent(this, "exam_template_details", "choose_send_regularly");
                TerminalSendExamActivity.start(this, patientIds, templateId);
                break;
        }
    }

    @Override
    public void onResult(Void result, int requestCode, ApiRequest caller) {
        Analytics.trackEvent(this, 1, "one_click_sent");
        showToastRes(R.string.common_send_success);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MyComExamActivity is already in the task, every
        // activity above it is closed, including this one.
        startActivity(new Intent(this, MyComExamActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
