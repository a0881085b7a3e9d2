/*
 * Second step of password recovery: the user types a new password twice, and it is sent with the
 * phone number from the first step through UpdatePasswordRequest. Success and failure are both
 * logged to analytics. On success a toast confirms the change and RESULT_OK is returned, which
 * makes the first step close as well.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.UpdatePasswordRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.forget_password_2)
public class ForgetPswActivity2nd extends LoadingActivity implements View.OnClickListener, ResponseListener<Void> {

    /**
     * The phone number travels in the "extra_phone" extra and is read back when the password is
     * sent.
     */
    public static void launch(Activity activity, String phone, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ForgetPswActivity2nd.class)
                .putExtra("extra_phone", phone), requestCode);
    }

    private EditText pswEdit;
    private EditText confirmPswEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.forget_psw_layout2);
        pswEdit = (EditText) findViewById(R.id.psw_edit_id);
        confirmPswEdit = (EditText) findViewById(R.id.confirm_psw_edit_id);
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button gets this listener, so no view id check is done.
        String password = pswEdit.getText().toString().trim();
        // Requires 6 to 20 ASCII letters or digits after trimming. "abc123" passes; "abc12" (5
        // characters) and "abc_123" fail.
        if (!Pattern.matches("^[a-zA-Z0-9]{6,20}$", password)) {
            AppUtils.shakeView(pswEdit);
            showToast(getString(R.string.input_correct_password));
        } else {
            String queryPw = confirmPswEdit.getText().toString().trim();
            // Compared after trimming both fields, so surrounding spaces do not cause a mismatch.
            if (!password.equals(queryPw)) {
                showToastRes(R.string.input_new_password_again);
            } else {
                String phone = getIntent().getStringExtra("extra_phone");
                UpdatePasswordRequest request = new UpdatePasswordRequest(this, this, this, phone, password);
                request.execute();
            }
        }
    }

    @Override
    public void onFailure(String content, int errorCode, int action, BaseApiRequest request) {
        // The inherited handler runs first, then the failure is logged.
        super.onFailure(content, errorCode, action, request);
        Analytics.trackEvent(this, "forget_password", "password_confirm_failed");
    }

    @Override
    public void onResult(Void response, int action, BaseApiRequest request) {
        Analytics.trackEvent(this, "forget_password", "password_confirmed");

        showToastRes(R.string.change_password_success);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
