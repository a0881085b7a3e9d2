/*
 * Login screen: it prefills phone and password from UserPrefs, checks both fields locally, then
 * sends a LoginRequest with this activity as its callbacks. onResult either stores a full session
 * and opens MainActivity or, when no sid comes back, keeps only the uid and opens
 * CompleteInfoActivity. onFailure keeps the inherited toast, logs an analytics event and marks the
 * field that matches the error code. Leaving a re-login screen closes the other activities through
 * a local broadcast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.LoginResult;
import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.prefs.UserPrefs;
import com.lanmelix.mobdoc.doc.chat.CacheFlushTask;
import com.lanmelix.mobdoc.doc.chat.ClearButtonTextWatcher;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.LoginRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.DigestUtil;
import com.lanmelix.mobdoc.doc.util.EncryptTool;
import com.talmedor.doctor.annotation.TypeMarker;

import java.util.regex.Pattern;

@HandleTitleBar(titleRes=R.string.this_app_name)
@TypeMarker
public class LoginActivity extends LoadingActivity implements View.OnClickListener, ResultCallback<Object> {

	private EditText phoneEdit;
	private EditText passwordEdit;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.doctor_login_layout);
		phoneEdit = (EditText) findViewById(R.id.phone_edit_id);
		passwordEdit = (EditText) findViewById(R.id.psw_edit_id);
		TextView rightTextView = (TextView) findViewById(R.id.right_text_id);
		rightTextView.setText(R.string.common_register);

		findViewById(R.id.right_text_id).setOnClickListener(this);
		findViewById(R.id.login_btn_id).setOnClickListener(this);
		findViewById(R.id.find_psw_id).setOnClickListener(this);

		new ClearButtonTextWatcher(phoneEdit, findViewById(R.id.login_user_del)).bindNext(passwordEdit);
		new ClearButtonTextWatcher(passwordEdit, findViewById(R.id.login_pwd_del));

		UserPrefs prefs = new UserPrefs(this);
		// The password is stored encrypted; if decrypt returns null, the password field below is
		// left empty.
		String pwd = EncryptTool.decrypt(prefs.getString("password"));
		phoneEdit.setText(prefs.getString("phone"));
		// Puts the cursor at the end of the restored phone number, or at 0 when there is no text.
		phoneEdit.setSelection(phoneEdit.getText() == null ? 0 : phoneEdit.getText().length());
		passwordEdit.setText(pwd == null ? "" : pwd);

	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.right_text_id:
			i = new Intent(this, RegisterActivity.class);
			startActivity(i);
			break;
		case R.id.login_btn_id:
			// 启动登录请求
			CharSequence phone = phoneEdit.getText();

			// Accepts exactly eleven digits starting with 1: 13800000000 passes, while the
			// ten-digit 1380000000 or anything with a space fails. On a failure the field shakes,
			// takes focus and a toast explains, and no request is sent.
			if(!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {// 手机号验证
				phoneEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				phoneEdit.requestFocus();
				showToast(getString(R.string.wrong_phone_num_input));
				break;
			}

			CharSequence password = passwordEdit.getText();
			// The password must be 6 to 20 ASCII letters or digits: abc123 passes, while abc12
			// (five characters) and abc_123 (underscore) fail.
			if(!Pattern.matches("^[a-zA-Z0-9]{6,20}$", password)) {// 密码验证
				passwordEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				passwordEdit.requestFocus();
				showToast(getString(R.string.input_correct_password));
				break;
			}
			new LoginRequest(this, this, this, phone.toString(), password.toString()).execute();
			break;
		case R.id.find_psw_id:
			i = new Intent(this, ForgetPswActivity1st.class);
			startActivity(i);
			break;
		}
	}

	@Override
	public void onResult(Object result, int requestCode, ApiRequest request) {
		switch (requestCode) {
		case 5:
			LoginResult loginResult = (LoginResult) result;
			LoginRequest loginRequest = (LoginRequest) request;

			String sid = loginResult.getSid();
			int uid = loginResult.getUid();
			// An empty or null sid takes the else branch; both branches end with the same
			// analytics calls below.
			if(!TextUtils.isEmpty(sid)) {
				String password = loginRequest.getPassword();
				// 若sid存在则表示已完善过信息，则将结果记录
				getApp().getUserStore().saveLogin(uid, sid);
				UserSession2 session = getApp().getSession();
				session.setId(uid);
				session.setSid(sid);
				AppManager.getInstance().setUserName(String.valueOf(uid));
				// AppManager keeps the uid as the user name and only a double digest of the
				// password.
				AppManager.getInstance().setPassword(DigestUtil.digest(DigestUtil.digest(password)));
				getApp().getAppState().reload();
				// The cache flush runs on its own thread, so the switch to MainActivity below does
				// not wait for it.
				new Thread(new CacheFlushTask()).start();

				getApp().getAppState().reload();
				MainActivity.start(this);
				// Finishing removes the login screen, so pressing back in MainActivity does not
				// return here.
				finish();
			} else {
				// 跳转到个人信息完善界面
				getApp().getSession().setId(uid);
				getApp().getUserStore().putInt("uid", uid);
				// Unlike the success branch, this branch does not finish the login screen, so
				// backing out of CompleteInfoActivity returns to it.
				startActivity(new Intent(this, CompleteInfoActivity.class));
			}
			Analytics.setLoginAccount(loginRequest.getAccount());
			Analytics.onEvent(this, "login", "login_successed");
			break;
		}
	}

	@Override
	public void onFailure(String errorMsg, int errorCode, int requestCode, ApiRequest request) {
		super.onFailure(errorMsg, errorCode, requestCode, request);
		Analytics.onEvent(this, "login", "login_failed");
		// Errors 20017 and 20018 shake the phone and password fields respectively; the toast
		// itself comes from the super call.
		switch (errorCode) {
		case 20017:
			AppUtils.shakeView(phoneEdit);
			break;
		case 20018:
			AppUtils.shakeView(passwordEdit);
			break;
		case 20020:
			// For 20020 on request code 5, the uid read back from the LoginRequest is saved in the
			// session and the user store even though the login failed.
			if(requestCode == 5) {
				int uid = ((LoginRequest) request).getUid();
				getApp().getSession().setId(uid);
				getApp().getUserStore().saveUid(uid);
			}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When the re_login extra equals "re_login", leaving also sends finish_all_activity_ddys,
		// the same broadcast MainActivity.exitApp sends to close other activities.
		if(getIntent() != null && "re_login".equals(getIntent().getStringExtra("re_login"))) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_all_activity_ddys"));
		}
		finish();
	}

}
