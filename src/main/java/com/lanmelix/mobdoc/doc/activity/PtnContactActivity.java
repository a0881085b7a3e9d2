/*
 * Adds patients from the phone's address book. The request built here matches contacts' mobile
 * numbers to patients. Tapping add on a contact sends an AddPatientRequest, and success (tag 92)
 * updates that row and opens the chat. Choosing a role opens a message dialog, and confirming a
 * role sends an InvitePatientRequest that reports tag 91. Each step records an analytics event.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.text.TextUtils;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.view.View;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.PatientLink;
import com.lanmelix.mobdoc.doc.fragment.PatientSeekerFragment;
import com.lanmelix.mobdoc.doc.fragment.RoleSeekerFragment;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.request.AddPatientRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.FindPatientByMobileRequest;
import com.lanmelix.mobdoc.doc.request.InvitePatientRequest;
import com.lanmelix.mobdoc.doc.request.MobileListRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

/**
 * @功能描述 :从通讯录添加患者
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_add_patient)
public class PtnContactActivity extends BaseContactActivity implements RoleSeekerFragment.RoleChoiceListener{

	@Override
	public MobileListRequest createRequest() {
		// The activity is cast to DataConsumer, so it must implement that interface or the cast
		// throws ClassCastException.
		MobileListRequest findPatientByMobileRequest = new FindPatientByMobileRequest();
		findPatientByMobileRequest.setDataConsumer((DataConsumer) this);
		return findPatientByMobileRequest;
	}

	@Override
	protected void handleContact(Contact contact) {
		Analytics.trackEvent(this, "add_patient_from_addressList",  "addressList_added_goto_comm_details");
		ChatActivity.startNewTask(this, contact.getId());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_search_id:
				// The search dialog gets the adapter's current items, and a nanoTime tag gives
				// each dialog a distinct fragment tag.
				PatientSeekerFragment seeker = PatientSeekerFragment.newInstance(getAdapter().getItems());
				seeker.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
				break;
			default:
				break;
		}		
	}

	@Override
	public void onResult(Object result, int tag, BaseApiRequest request) {
		switch (tag) {
			case 92:
				Analytics.trackEvent(this, "add_patient_from_addressList",  "addressList_add_goto_comm_details");
				// Tag 92 is a successful add; the new patient id is read from the request, not
				// from the result.
				int patientId= ((AddPatientRequest)request).getPatientId();
				Contact item = new PatientLink(patientId);
				// The row is replaced by a PatientLink with the new id, and 3 is passed to
				// updateItem unchanged.
				updateItem(item, 3);
				ChatActivity.startNewTask(this, item.getId());
				break;
			case 91:
				Analytics.trackEvent(this, "add_patient_from_addressList",  "addressList_invite_register_message_sent");
				showToastRes(R.string.invite_success);
				break;
			// Unlisted tags are dropped, not passed to the parent.
			default:
				break;
		}
	}

	@Override
	public void onConfirm(String role) {
		Analytics.trackEvent(this, "add_patient_from_addressList",  "addressList_invite_register");
		InvitePatientRequest req = new InvitePatientRequest(this, this, this, role); 
		req.execute();
	}

	@Override
	public File getCacheFile() {
		// The cache file is named by the signed-in user's id, so each user gets a separate file in
		// the object cache directory.
		String fileName  = String.valueOf(AppManager.getInstance().getUserInfo().getId());
		return new File(AppUtils.getObjectCacheDirPath(), fileName);
	}

	@Override
	public void onInvite(Contact contact) {
		Analytics.trackEvent(this, "add_patient_from_addressList",  "click_addressList_add");
		// The contact's id is the add request's target.
		AddPatientRequest addReq = new AddPatientRequest(this, this, this, contact.getId());
		addReq.execute();
	}

	@Override
	public void onRoleChosen(String role) {
		// An empty or null role opens nothing.
		if(!TextUtils.isEmpty(role)){
			SendMsgToDoctorFragment sendMsgFra = new SendMsgToDoctorFragment();
			sendMsgFra.show2(getSupportFragmentManager(), null, role);
		}
	}
}
