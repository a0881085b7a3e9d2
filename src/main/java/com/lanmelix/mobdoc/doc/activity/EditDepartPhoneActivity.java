/*
 * Edits the department phone number. It starts from the "extra_phone" extra, checks the input on
 * save, and finishes without a request if nothing changed. Otherwise it sends a UserProfile with
 * only the department phone set through DoctorSimpleInfoRequest. A result with method 72 returns
 * RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, titleRes = R.string.phone_num_of_department)
public class EditDepartPhoneActivity extends BaseEditContentActivity implements ResponseListener<Integer> {
	/**
	 * Holds the value the screen opened with, used to spot an unchanged save.
	 */
	private String phone;

	@Override
	public void initViews(Bundle aInstanceState) {
		super.initViews(aInstanceState);
		phone = getIntent().getStringExtra("extra_phone");
		contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		contentEdit.setText(phone);
	}

	@Override
	public void onSave() {
		String phone = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToastRes(R.string.require_depart_phone);
			return;
		}
		// The number must be 7 to 20 digits and nothing else. For example, "12345" fails because
		// it has only five digits, and "010-1234567" fails because of the dash, while "0101234567"
		// passes.
		if (phone.length() > 0 && !Pattern.matches("^[0-9]{7,20}$", phone)) {
			Analytics.trackEvent(this, "complete_profile", "next_step_failed");
			showToast(getString(R.string.input_room_phone_number));
			return;
		}
		// An unchanged number closes the screen without setting a result, so the caller sees a
		// cancel.
		if (phone.equals(this.phone)) finish();
		else {
			UserProfile profile = new UserProfile();
			profile.setDptPhone(phone);
			new DoctorSimpleInfoRequest(this, this, this, profile).execute();
		}
	}
	
	@Override
	public void onResult(Integer response, int method, BaseApiRequest request) {
		switch (method) {
		// Only method 72 sets RESULT_OK and closes the screen.
		case 72:
            Analytics.trackEvent(this, "me", "doctor_title_changed");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
