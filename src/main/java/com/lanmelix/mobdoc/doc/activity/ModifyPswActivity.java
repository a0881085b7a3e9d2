/*
 * Checks the old password, the new password and its confirmation typed on this screen, then sends
 * a ChangePasswordRequest; on success it logs an analytics event, shows a toast and closes. The
 * checks run in a fixed order. The first one that fails shows a message, moves focus to the field
 * at fault where there is one, and leaves the switch with break, so no request goes out. The
 * activity listens both for the finish-button click and for the request's result.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ChangePasswordRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, titleRes = R.string.modify_psw)
public class ModifyPswActivity extends LoadingActivity implements View.OnClickListener,
		ResponseListener<Void> {

	/**
	 * Bound in initViews; onClick reads all three, so it depends on initViews having run first.
	 */
	private EditText oldPswEdit;
	private EditText newPswEdit;
	private EditText confirmPswEdit;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.modify_psw_layout);
		oldPswEdit = (EditText) findViewById(R.id.old_psw_edit_id);
		newPswEdit = (EditText) findViewById(R.id.new_psw_edit_id);
		confirmPswEdit = (EditText) findViewById(R.id.confirm_psw_edit_id);
		findViewById(R.id.finish_modify_psw_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_modify_psw_id: {
			Analytics.onEvent(this, "password_change",
					"password_change_complete");

			// Trimming means "  abc  " is checked as "abc", and a field holding only spaces counts
			// as empty.
			String oldPsw = oldPswEdit.getText().toString().trim();
			if (TextUtils.isEmpty(oldPsw)) {
				showToastRes(R.string.input_old_password);
				AppUtils.requestFocus(oldPswEdit);
				break;
			}
			String newPsw = newPswEdit.getText().toString().trim();
			if(TextUtils.isEmpty(newPsw)) {
				showToastRes(R.string.input_new_password);
				AppUtils.requestFocus(newPswEdit);
				break;
			}
			// Only 6 to 20 ASCII letters or digits pass: "abc123" passes, "abc12" (five
			// characters) fails, and "abc_123" fails because of the underscore.
			if (!Pattern.matches("^[a-zA-Z0-9]{6,20}$", newPsw)) {
				showToast(getString(R.string.input_correct_password));
				AppUtils.requestFocus(newPswEdit);
				break;
			}
			String confirmPsw = confirmPswEdit.getText().toString().trim();
			// Compares the trimmed values; a mismatch shows a toast but leaves focus where it is.
			if (!newPsw.equals(confirmPsw)) {
				showToast(getString(R.string.confirm_the_password_is_correct));
				break;
			}
			// Reached only after every check above has passed.
			new ChangePasswordRequest(this, this, this, oldPsw, newPsw)
					.execute();
		}
			break;
		}
	}

	@Override
	public void onResult(Void result, int action, BaseApiRequest request) {
		Analytics.onEvent(this, "password_change",
				"password_changed");

		showToastRes(R.string.change_password_success);
		finish();
	}

}
