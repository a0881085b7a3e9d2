/*
 * Runs the second step of password recovery: the user enters a new password twice, and it is sent
 * to the server together with the phone number passed in by start. On success it records an event,
 * shows a message, and returns RESULT_OK so the first step closes as well. On failure it records a
 * separate event after the base error handling.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.analytics.EventTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiCallback;
import com.lanmelix.mobdoc.doc.request.ApiResponse;
import com.lanmelix.mobdoc.doc.request.ChangePasswordTask;
import com.lanmelix.mobdoc.doc.util.InputUtils;

import java.util.regex.Pattern;

@HandleTitleBar(showBackButton = true, rightText = R.string.common_confirm, title = R.string.forget_password_2)
public class ForgetPswActivity2 extends LoadingActivity implements View.OnClickListener, ApiCallback<Void> {
    private EditText pswEdit;
    private EditText confirmPswEdit;

    /**
     * The phone is carried in the "extra_phone" extra, which onClick reads back when it submits
     * the change.
     */
    public static void start(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, ForgetPswActivity2.class).putExtra("extra_phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.forget_psw_layout2);
        pswEdit = (EditText) findViewById(R.id.psw_edit_id);
        confirmPswEdit = (EditText) findViewById(R.id.confirm_psw_edit_id);
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public void onApiError(String msg, int code, int id, ApiResponse response) {
        // super runs first to keep the base error handling, and then the failure event is
        // recorded.
        super.onApiError(msg, code, id, response);
        EventTracker.track(this, "forget_password", "password_confirm_failed");
    }

    @Override
    public void onApiResult(Void result, int id, ApiResponse response) {
        EventTracker.track(this, "forget_password", "password_confirmed");
        showMessage(R.string.change_password_success);
        // RESULT_OK tells ForgetPswActivity1 to finish as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        final String psw = pswEdit.getText().toString().trim();
        // Requires 6 to 20 ASCII letters or digits after trimming. For example, "abc12" is too
        // short and "abc_123" has a disallowed character, while "abc123" passes.
        if (!Pattern.matches("^[a-zA-Z0-9]{6,20}$", psw)) {
            InputUtils.hideKeyboard(pswEdit);
            showMessage(getString(R.string.input_correct_password));
            return;
        }
        // The confirmation is trimmed the same way, so surrounding spaces never cause a mismatch.
        if (!psw.equals(confirmPswEdit.getText().toString().trim())) {
            showMessage(R.string.input_new_password_again);
        } else {
            final String phone = getIntent().getStringExtra("extra_phone");
            new ChangePasswordTask(this, this, this, phone, psw).execute();

        }
    }
}
