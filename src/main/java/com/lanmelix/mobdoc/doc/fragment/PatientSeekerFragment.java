/*
 * Role seeker for patients that builds a RoleRequest for each index from the base class's
 * listeners. When a request finishes with commonValue 77, it refreshes the list, sets the host
 * activity's result to RESULT_OK, and sends a refresh_team_detail_tag local broadcast.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.request.BaseRequest;
import com.lanmelix.mobdoc.doc.request.OnRequestDoneListener;
import com.lanmelix.mobdoc.doc.request.RoleRequest;

import java.util.List;

public class PatientSeekerFragment extends RoleSeekerFragment implements
		OnRequestDoneListener<Object> {

	public static PatientSeekerFragment newInstance(List<Contact> roles) {
		PatientSeekerFragment fragment = new PatientSeekerFragment();
		fragment.setRoles(roles);
		return fragment;
	}

	@Override
	protected BaseRequest<?> createRequest(int index) {
		return new RoleRequest(listListener, roleListener,
				requestListener, index);
	}

	@Override
	public void onRequestDone(Object result, int commonValue, BaseRequest request) {
		switch (commonValue) {
		case 77:
			adapter.notifyDataSetChanged();
			// Without an activity (for example, after detach), only the list is refreshed; no
			// result is set and no broadcast is sent.
			if (getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
				LocalBroadcastManager.getInstance(AppManager.initImageLoader())
						.sendBroadcast(new Intent("refresh_team_detail_tag"));
			}
			break;
		}
	}
}
