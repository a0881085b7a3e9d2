/*
 * Edits the doctor's name. start passes the current name as "extra_name". onSave trims the input,
 * rejects an empty name, and finishes without a result if the name is unchanged. Otherwise it
 * sends a UserProfile with only the name set through DoctorSimpleInfoRequest, and method 72
 * returns RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

@HandleTitleBar(showCancel = true, titleRes = R.string.common_name)
public class EditNameActivity extends BaseEditContentActivity implements ResponseListener<Integer> {
	/**
	 * Kept so that saving the same name can skip the request.
	 */
	private String originalName;

	public static void start(Activity activity, String name, int requestCode) {
		activity.startActivityForResult(new Intent(activity, EditNameActivity.class).putExtra("extra_name", name), requestCode);
	}
	
	@Override
	public void initViews(Bundle aInstanceState) {
		super.initViews(aInstanceState);
		originalName = getIntent().getStringExtra("extra_name");
		contentEdit.setText(originalName);
		// The 20-character filter is added after setText, so a longer existing name is shown whole
		// and only new typing is limited.
		contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		
	}

	@Override
	public void onSave() {
		String name = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			 showToast(getString(R.string.common_input_name));
			 return;
		}
		// A name that is unchanged after trimming closes the screen without RESULT_OK.
		if (name.equals(originalName)) finish();
		else {
			UserProfile profile = new UserProfile();
			// Only the name is set on a fresh profile, so this request carries just that one
			// field.
			profile.setName(name);
			new DoctorSimpleInfoRequest(this, this, this, profile).execute();
		}
	}
	
	@Override
	public void onResult(Integer p, int method, BaseApiRequest request) {
		switch (method) {
		// Only method 72 sets RESULT_OK and closes the screen.
		case 72:
            Analytics.trackEvent(this, "me", "doctor_name_changed");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
}
