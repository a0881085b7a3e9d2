/*
 * Phone-number registration form. The send-code button validates the number and fires a
 * verification-code request (id 1). Success starts a 60-second countdown on that button. The
 * register button checks phone, code, password and protocol agreement in turn before firing
 * RegisterRequest (id 2). On success the session and credentials are written to the account and
 * preferences, and CompleteInfoActivity opens. onFailure picks a field to shake from the server
 * error code.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserSession;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreateValidateCodeRequest;
import com.lanmelix.mobdoc.doc.request.RegisterRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.talmedor.doctor.annotation.TypeMarker;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, titleRes = R.string.common_register)
@TypeMarker
public class RegisterActivity extends LoadingActivity implements
        View.OnClickListener, ResponseListener<Object> {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText inviteCodeEdit;
    private TextView sendCodeView;
    private TextView protocolView;

    /**
     * Seconds left before the send-code button can be used again; it is set back to 60 after each
     * run and before each new start.
     */
    private int countdown = 60;
    /**
     * Each run updates the label, posts itself again one second later and counts down. Traced from
     * 60: it shows "(60)" and is disabled, then 59, and so on. At 0 it shows the plain label and
     * enables the button, countdown becomes -1, and it resets to 60 without posting again, so it
     * runs 61 times over about 60 seconds.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            sendCodeView
                    .setText(countdown <= 0 ? getString(R.string.fetch_verification_code)
                            : String.format("%s(%d)",
                            getString(R.string.fetch_verification_code),
                            countdown));
            sendCodeView.setEnabled(countdown <= 0);
            countdown--;
            if (countdown >= 0) {
                sendCodeView.postDelayed(this, 1000);
            } else {
                countdown = 60;
            }
        }
    };

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.doctor_register_layout);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_id);
        codeEdit = (EditText) findViewById(R.id.verification_edit_id);
        passwordEdit = (EditText) findViewById(R.id.psw_edit_id);
        inviteCodeEdit = (EditText) findViewById(R.id.invite_code_edit_id);
        sendCodeView = (TextView) findViewById(R.id.fetch_verification_code_id);
        sendCodeView.setOnClickListener(this);
        protocolView = (TextView) findViewById(R.id.agree_protocol_id);
        // Agreement starts selected, and clicking toggles it; registration is refused while it is
        // unselected.
        protocolView.setSelected(true);
        protocolView.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_protocol_btn_id)).getPaint()
                .setUnderlineText(true);
        findViewById(R.id.register_btn_id).setOnClickListener(this);
        findViewById(R.id.user_protocol_btn_id).setOnClickListener(this);
        findViewById(R.id.holding_invited_code_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fetch_verification_code_id:
                Analytics.logEvent(this, "register", "get_identifying_code");
                CharSequence text = phoneEdit.getText();
                // Pattern.matches must match the whole text: 11 digits starting with 1. For
                // example, 13812345678 passes, while a 10-digit number or one starting with 2
                // fails.
                if (Pattern.matches("^1[0-9][0-9]{9}$", text)) {
                    new CreateValidateCodeRequest(text.toString(), this, this,
                            this).execute();
                } else {
                    phoneEdit.startAnimation(AnimationUtils.loadAnimation(this,
                            R.anim.shake));
                    phoneEdit.requestFocus();
                    showToast(getString(R.string.wrong_phone_num_input));
                }
                break;
            case R.id.register_btn_id:
                text = phoneEdit.getText();
                // Checks run in order (phone, non-empty code, password, agreement), and the first
                // one that fails shakes its field, shows a toast and stops.
                if (Pattern.matches("^1[0-9][0-9]{9}$", text)) {
                    CharSequence verificationCode = codeEdit.getText();
                    if (!TextUtils.isEmpty(verificationCode)) {
                        String password = passwordEdit.getText().toString()
                                .trim();
                        // The trimmed password must be 6 to 20 ASCII letters or digits, so "abc12"
                        // (5 chars) or one with a symbol is rejected.
                        if (Pattern.matches("^[a-zA-Z0-9]{6,20}$", password)) {
                            if (protocolView.isSelected()) {
                                // Text typed in the invite field is sent only while the field is
                                // visible; a hidden field sends an empty string.
                                CharSequence inviteCode = inviteCodeEdit
                                        .getVisibility() == View.VISIBLE ? inviteCodeEdit
                                        .getText() : "";
                                new RegisterRequest(text.toString().trim(),
                                        password,
                                        verificationCode.toString(),
                                        inviteCode.toString().trim(), this,
                                        this, this).execute();
                            } else {
                                showToastRes(R.string.please_agree_protocol);
                            }
                        } else {
                            AppUtils.shakeView(passwordEdit);
                            showToast(getString(R.string.input_correct_password));
                        }
                    } else {
                        AppUtils.shakeView(codeEdit);
                        showToast(getString(R.string.input_correct_verify_code));
                    }
                } else {
                    AppUtils.shakeView(phoneEdit);
                    showToast(getString(R.string.wrong_phone_num_input));
                }
                break;
            case R.id.holding_invited_code_id:
                // Shows the invite-code field if hidden and hides it if shown.
                inviteCodeEdit
                        .setVisibility(inviteCodeEdit.getVisibility() == View.VISIBLE ? View.GONE
                                : View.VISIBLE);
                break;
            case R.id.user_protocol_btn_id:
                Analytics.logEvent(this, "register", "agreement");
                BaseWebActivity.start(this, getString(R.string.user_agreement),
                        BaseWebActivity.AGREEMENT_URL);
                break;
            case R.id.agree_protocol_id:
                view.setSelected(!view.isSelected());
                break;
        }
    }

    @Override
    public void onResult(Object data, int requestId, BaseApiRequest request) {
        switch (requestId) {
            case 1:
                Analytics.logEvent(this, "register",
                        "get_identifying_code_success");
                showToast(getString(R.string.sent_verify_code));
                // Removing the pending task first keeps a second success from running two
                // countdowns at once, which would tick twice per second.
                sendCodeView.removeCallbacks(countdownTask);
                countdown = 60;
                sendCodeView.post(countdownTask);
                break;
            case 2:
                // The original request is read back to get the mobile, password and invitation
                // code that were actually sent.
                RegisterRequest registerRequest = (RegisterRequest) request;
                // A non-empty invitation code resets the app's invite state after registering.
                if (!TextUtils.isEmpty(registerRequest.getInvitationCode().trim())) {
                    getAppManager().getInviteState().reset();
                }
                UserSession session = (UserSession) data;
                // The uid goes to preferences and the in-memory account, then saveLogin stores the
                // full login so later starts can use it.
                getAppManager().getPreferences().putValue("uid", session.getId());
                getAppManager().getAccount().setUid(session.getId());
                getAppManager().getAccount().setSessionId(session.getSessionId());
                getAppManager().getAccount().setMobile(registerRequest.getMobile());
                getAppManager().getAccount().setPassword(registerRequest.getPassword());
                getAppManager().getPreferences().saveLogin(session.getId(), session.getSessionId(), registerRequest.getMobile(), registerRequest.getPassword());

                startActivity(new Intent(this, CompleteInfoActivity.class));
                Analytics.logUser(session.getId(), session.getSessionId(), registerRequest.getMobile());
                Analytics.logEvent(this, "register", "goto_complete_profile");
                break;
        }

    }

    @Override
    public void onFailure(String errorMsg, int errorCode, int requestId,
                          BaseApiRequest request) {
        // The base class handles the failure first; this override only adds analytics and picks
        // which field to shake.
        super.onFailure(errorMsg, errorCode, requestId, request);
        // Only a failed registration request is logged as register_failed.
        if (requestId == 2) {
            Analytics.logEvent(this, "register", "register_failed");
        }
        switch (errorCode) {
            case 20016:
                AppUtils.shakeView(phoneEdit);
                break;
            case 20013:
            case 20014:
                AppUtils.shakeView(codeEdit);
                break;

            case 20015:
                // The invite field is made visible first, since it may have been hidden, so the
                // shake is seen.
                inviteCodeEdit.setVisibility(View.VISIBLE);
                AppUtils.shakeView(inviteCodeEdit);
                break;
            case 20011:
                AppUtils.shakeView(sendCodeView);
                break;
        }

    }

}
