/*
 * Patient-bound variant of the exam template save screen. Its batch send posts the template to the
 * one patient from the launch intent. On success it opens that patient's chat and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.SendExamTemplateRequest;

public class PtnSaveExamActivity extends SaveExamActivity {

    private int patientId;

    /**
     * Starts from the base intent and then retargets it at this class. The template is also stored
     * under "exam_template,tag", the key goBatchSend reads back.
     */
    public static Intent newIntent(Context context, int patientId, ExamTemplate template) {
        Intent i = createIntent(context, template);
        i.setClass(context, PtnSaveExamActivity.class);
        i.putExtra("patient_id", patientId);
        i.putExtra("exam_template,tag", template);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientId = getIntent().getIntExtra("patient_id", 0);
    }

    @Override
    protected void goBatchSend() {
        // With no template in the intent, no request is sent and no result follows.
        ExamTemplate template = getIntent().getParcelableExtra("exam_template,tag");
        if (template != null)
            new SendExamTemplateRequest(this, this, this, patientId, template).execute();
    }

    @Override
    public void onResult(Object bean, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            // For request code 52 the chat opens as a new task, then a success toast shows and
            // this screen finishes. Every other code goes to the base handler.
            case 52:
                ChatActivity.startNewTask(this, patientId);
                showToastRes(R.string.common_send_success);
                finish();
                break;
            default:
                super.onResult(bean, requestCode, request);
                break;
        }
    }

}
