/*
 * Lets the doctor append an answer to an existing question. newIntent packs the answer id, the faq
 * id and the patient name into extras. The answer id and faq id keys include a trailing space, and
 * onClick reads them with exactly those strings. Send rejects blank text and otherwise sends an
 * AnswerInquiryRequest. Tag 151 returns RESULT_OK to the caller and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.AnswerInquiryRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 追加回答界面
 */
@HandleTitleBar(showCancel = true)
public class AddSubAnswerActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Void> {
    private EditText answerEdit;

    public static Intent newIntent(Context context, long id, long faqId, String patientName) {
        return new Intent(context, AddSubAnswerActivity.class)
                .putExtra("doctor_answer_id ", id)
                .putExtra("faq_id ", faqId)
                .putExtra("patient_name", patientName);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_sub_answer_layout);
        findViewById(R.id.common_send_id).setOnClickListener(this);
        answerEdit = (EditText) findViewById(R.id.common_edit_text_id);
        String patientName = getIntent().getStringExtra("patient_name");
        // A null name is replaced with "" so the hint format and the concat for the title never
        // receive null.
        patientName = patientName == null ? "" : patientName;
        answerEdit.setHint(getString(R.string.add_answer_hint, patientName));
        ((TextView) findViewById(R.id.text_title_id)).setText(getString(R.string.add_answer).concat(patientName));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_send_id:
                String content = answerEdit.getText() == null ? "" : answerEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToastRes(R.string.require_answer_content);
                    return;
                }
                // Both ids fall back to 0 when the extra is absent.
                long answerId = getIntent().getLongExtra("doctor_answer_id ", 0);
                long faqId = getIntent().getLongExtra("faq_id ", 0);
                new AnswerInquiryRequest(answerId, faqId, content, this, this, this).execute();
                break;
        }
    }

    @Override
    public void onResult(Void result, int tag, BaseApiRequest request) {
        switch (tag) {
            case 151:
                Analytics.onEvent(this, "question_details", "add_comment_success");
                showToastRes(R.string.common_send_success);
                // RESULT_OK tells the calling screen that the answer was added.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
