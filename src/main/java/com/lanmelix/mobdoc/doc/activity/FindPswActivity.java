/*
 * Password recovery screen that checks the phone number and asks the server to send a verification
 * code to it. A click on the fetch button or on the frame area validates the number. A bad number
 * shakes the field and shows a toast, and a good one starts CreateValidateCodeRequest with this
 * activity as its listeners. Server errors go to the inherited handler first and then shake the
 * field tied to the error code. A result for action 1 confirms that the code was sent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreateValidateCodeRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_find_psw)
public class FindPswActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {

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
    private View fetchCodeView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.find_psw_layout);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_id);
        verificationEdit = (EditText) findViewById(R.id.verification_edit_id);
        fetchCodeView = findViewById(R.id.fetch_verification_code_id);
        fetchCodeView.setOnClickListener(this);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fetch_verification_code_id:
            case R.id.common_frame_layout_id:
                CharSequence phone = phoneEdit.getText();
                // Requires exactly 11 digits starting with 1. "13812345678" passes; "1381234567"
                // (10 digits) fails, and so does a value with spaces, since the text is not
                // trimmed here.
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {
                    phoneEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    phoneEdit.requestFocus();
                    showToast(getString(R.string.wrong_phone_num_input));
                } else {
                    new CreateValidateCodeRequest(phone.toString(),this, this, this).execute();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String content, int errorCode, int action, BaseApiRequest request) {
        super.onFailure(content, errorCode, action, request);
        // The inherited handler has already run. Code 20011 shakes the fetch button, 20013 and
        // 20014 the code field, and 20017 the phone field; other codes get nothing extra.
        switch (errorCode) {
            case 20011:
                AppUtils.shakeView(fetchCodeView);
                break;
            case 20013:
            case 20014:
                AppUtils.shakeView(verificationEdit);
                break;
            case 20017:
                AppUtils.shakeView(phoneEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object response, int action, BaseApiRequest request) {
        switch (action) {
            case 1:
                showToast(getString(R.string.sent_verify_code));
                break;
            default:
                break;
        }
    }
}
