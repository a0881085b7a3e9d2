/*
 * Registration-info form that is first filled in from the doctor's pending profile. The request
 * fired in initViews comes back through onResult under id 62, and its name, hospital, department
 * and title are copied into the fields. Submitting does not post anything here; it forwards the
 * collected InfoParam to RePostDocInfoActivity for the next step.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.bean.InfoParam;
import com.lanmelix.mobdoc.doc.bean.JobBean2;
import com.lanmelix.mobdoc.doc.bean.ProfileInfo;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PendingInfoRequest;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_complete_info,rightTextRes = R.string.title_next)
public class ReCompInfoActivity extends CompleteInfoActivity {

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// Runs after super.initViews so the fields that fillFields writes into already exist.
		new PendingInfoRequest(this, this, this).execute();
	}

	@Override
	public void onResult(Object data, int requestId, BaseApiRequest request) {
		switch (requestId) {
			case 62:
				ProfileInfo profileInfo = (ProfileInfo) data;
				// A null profile leaves the form as the base class set it up.
				if (profileInfo != null) {
					fillFields(profileInfo.getName(), new Hospital(profileInfo
									.getHospitalId(), profileInfo.getHospital()),
							new Department(profileInfo.getDepartmentId(),
									profileInfo.getDepartment()), new JobBean2(
									profileInfo.getTitle(), profileInfo
									.getTitleCode()));
				}
				break;
			default:
				// All other request ids keep the base class handling.
				super.onResult(data, requestId, request);
				break;
		}
	}

	@Override
	protected void submitInfo(InfoParam param) {
		// Opened for a result with request code 10050.
		RePostDocInfoActivity.start(this, param,10050);
	}
}
