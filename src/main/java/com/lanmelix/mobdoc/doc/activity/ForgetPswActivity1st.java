/*
 * First step of password recovery: the user enters a phone number, requests a code, then submits
 * the number and code for checking. ForgetPwdCodeRequest sends the code, and its result (action
 * 52) starts a 60-second countdown on the fetch button. ValidateCodeRequest checks the code, and
 * its result (action 51) opens the second step with request code 100. When the second step returns
 * OK, this screen closes too.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ForgetPwdCodeRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.ValidateCodeRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.talmedor.doctor.annotation.TypeMarker;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.next_step_text, titleRes = R.string.forget_password_2)
@TypeMarker
public class ForgetPswActivity1st extends LoadingActivity implements View.OnClickListener, ResponseListener<Void> {

    /**
     * 电话号码输入框
     */
    private EditText phoneEdit;

    /**
     * 验证输入框
     */
    private EditText verificationEdit;

    /**
     * 获取验证码
     */
    private TextView fetchCodeView;

    /**
     * Seconds left before the fetch button is enabled again. It is reset to 60 after each full run
     * and before each new one.
     */
    private int countdown = 60;

    /**
     * Each run shows the count, sets the button's enabled state, decrements, and reschedules
     * itself one second later. Starting at 60, it shows 60 down to 1 with the button disabled. The
     * run that sees 0 restores the plain label, enables the button, drops the count to -1, stops
     * and resets it to 60. That makes 61 runs over about 60 seconds.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            fetchCodeView.setText(countdown <= 0 ? getString(R.string.fetch_verification_code) :
                  String.format("%s(%d)", getString(R.string.fetch_verification_code), countdown));
            fetchCodeView.setEnabled(countdown <= 0);
            countdown--;
            if (countdown >= 0) {
                fetchCodeView.postDelayed(this, 1000);
            } else {
                countdown = 60;
            }
        }
    };

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.forget_psw_layout1);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_id);
        verificationEdit = (EditText) findViewById(R.id.verification_edit_id);
        fetchCodeView = (TextView) findViewById(R.id.fetch_verification_code_id);
        fetchCodeView.setOnClickListener(this);
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fetch_verification_code_id:
            case R.id.common_frame_layout_id:
                // Trimmed before matching, so leading or trailing spaces do not cause a rejection.
                // The same 11-digit rule applies: "13812345678" passes.
                String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText().toString().trim();
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {
                    AppUtils.shakeView(phoneEdit);
                    phoneEdit.requestFocus();
                    showToast(getString(R.string.wrong_phone_num_input));
                } else {
                    new ForgetPwdCodeRequest(phone, this, this, this).execute();
                }
                break;
            case R.id.right_text_id:
                // The same rule is checked again here, because this branch can be reached without
                // requesting a code first.
                phone = phoneEdit.getText().toString().trim();
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {
                    AppUtils.shakeView(phoneEdit);
                    phoneEdit.requestFocus();
                    showToast(getString(R.string.wrong_phone_num_input));
                } else {
                    String verification = verificationEdit.getText().toString().trim();
                    // Only emptiness is checked locally; whether the code is correct is left to
                    // the server.
                    if (TextUtils.isEmpty(verification)) {
                        showToastRes(R.string.input_correct_verify_code);
                        AppUtils.shakeView(verificationEdit);
                        verificationEdit.requestFocus();
                    } else {
                        new ValidateCodeRequest(this, this, this, phone, verification).execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Void response, int action, BaseApiRequest request) {
        switch (action) {
            case 52:
                showToast(getString(R.string.sent_verify_code));
                // Removing pending runs first keeps two countdowns from ticking at once when a
                // code is requested again, and the count restarts from 60.
                fetchCodeView.removeCallbacks(countdownRunnable);
                countdown = 60;
                fetchCodeView.post(countdownRunnable);
                break;
            case 51:
                // Passes the trimmed phone number to the second step. Request code 100 ties its
                // result to onActivityResult above.
                ForgetPswActivity2nd.launch(this, phoneEdit.getText().toString().trim(), 100);
                break;
            default:
                break;
        }
    }
}
