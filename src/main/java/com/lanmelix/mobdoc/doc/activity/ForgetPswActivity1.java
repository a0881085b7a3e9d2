/*
 * Runs the first step of password recovery: it checks a phone number, asks the server to send a
 * verification code, then verifies the code the user enters. Taps on the fetch-code view and the
 * title bar's right text go to onClick, which validates input and starts SendCodeTask or
 * VerifyCodeTask with this activity as the callback. Their results come back through onApiResult,
 * switched on the request id. A verified code opens ForgetPswActivity2 for a result under request
 * code 100, and a successful reset there finishes this screen too.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiCallback;
import com.lanmelix.mobdoc.doc.request.ApiResponse;
import com.lanmelix.mobdoc.doc.request.SendCodeTask;
import com.lanmelix.mobdoc.doc.request.VerifyCodeTask;
import com.lanmelix.mobdoc.doc.util.InputUtils;

import java.util.regex.Pattern;

@HandleTitleBar(showBackButton = true, rightText = R.string.next_step_text, title = R.string.forget_password_2)
public class ForgetPswActivity1 extends LoadingActivity implements View.OnClickListener, ApiCallback<Void> {
    private EditText phoneEdit;
    private EditText verificationEdit;
    /**
     * Package-private, like countdownSeconds below, so the runnable built from this activity can
     * read them.
     */
    TextView fetchCodeView;
    /**
     * Starts at 60 and is never reset in this class.
     */
    int countdownSeconds =60 ;
    /**
     * Built with this activity and posted to fetchCodeView only after a code has been sent.
     */
    private Runnable countdownTask =new CountdownRunnable(this);
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.forget_psw_layout1);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_id);
        verificationEdit = (EditText) findViewById(R.id.verification_edit_id);
        fetchCodeView = (TextView) findViewById(R.id.fetch_verification_code_id);
        fetchCodeView.setOnClickListener(this);
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public void onApiResult(Void result, int id, ApiResponse response) {
        // The id tells which request finished. With 52, the sent-code message is shown and the
        // countdown task is posted on the fetch-code view's queue. With 51, the second step opens
        // with the trimmed phone.
        switch (id) {
            case 52:
                showMessage(getString(R.string.sent_verify_code));
                fetchCodeView.post(countdownTask);
                break;
            case 51:
                // The request code 100 must match the case in onActivityResult so this screen can
                // close after the reset.
                ForgetPswActivity2.start(this, phoneEdit.getText().toString().trim(), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only a successful reset, which ForgetPswActivity2 signals with RESULT_OK, closes
                // this step; backing out leaves it open.
                if (Activity.RESULT_OK == resultCode) {
                    finish();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_frame_layout_id:
            // Both ids lead to sending a code, but only the fetch-code view gets this listener in
            // onCreateContent.
            case R.id.fetch_verification_code_id:
                final String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText().toString().trim();
                // Accepts exactly 11 digits that start with 1. For example, "13800000000" passes,
                // while "1380000000" (10 digits) or "23800000000" is rejected.
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {
                    InputUtils.hideKeyboard(phoneEdit);
                    phoneEdit.requestFocus();
                    showMessage(getString(R.string.wrong_phone_num_input));
                } else {
                    new SendCodeTask(phone, this, this, this).execute();
                }
                break;
            case R.id.right_text_id:
                // The phone is checked again here because it may have been edited after the code
                // was sent.
                String usrPhone = phoneEdit.getText().toString().trim();
                if (!Pattern.matches("^1[0-9][0-9]{9}$", usrPhone)) {
                    InputUtils.hideKeyboard(phoneEdit);
                    phoneEdit.requestFocus();
                    showMessage(getString(R.string.wrong_phone_num_input));
                    return;
                }
                String verificationCode = verificationEdit.getText().toString().trim();
                // Only emptiness is checked locally; whether the code is correct is left to
                // VerifyCodeTask.
                if (TextUtils.isEmpty(verificationCode)) {
                    showMessage(R.string.input_correct_verify_code);
                    InputUtils.hideKeyboard(verificationEdit);
                    verificationEdit.requestFocus();
                    return;
                }
                new VerifyCodeTask(this, this, this, usrPhone, verificationCode).execute();
                break;
        }
    }
}
