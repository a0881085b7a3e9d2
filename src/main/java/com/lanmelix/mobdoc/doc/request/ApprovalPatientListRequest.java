/*
 * Requests the appointments awaiting approval and reorders each non-empty result so appointments
 * with status 1 come first. The constructor registers the instance as its own response callback,
 * and onResponse sorts with the same instance as the comparator.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalPatientListRequest extends BaseJsonRequest<Appointment> implements RequestCallback<List<Appointment>>, Comparator<Appointment> {

	@Override
	protected Appointment parseItem(JSONObject object) throws JSONException {
		return parsePatient(object);
	}

	public ApprovalPatientListRequest() {
		super(true, true);
		addResponseCallback(this);
	}

	protected Appointment parsePatient(JSONObject object) throws JSONException {
		return new Appointment(object);
	}

	@Override
	protected String getPath() {
		return "doctor/appointment/patient/list-approval";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
	}

	@Override
	public void onResponse(String url, ApiResponse<List<Appointment>> response, boolean forCache) {
		// Sorts the list held by the response in place; a null or empty list is left as it is.
		List<Appointment> list = response.getData();
		if (list != null && !list.isEmpty()) {
			Collections.sort(list, this);
		}
	}

	/**
	 * Only status 1 outranks other statuses, and every other pair compares equal. For statuses
	 * 2,1,3,1 the stable sort gives 1,1,2,3, with 2 and 3 keeping their earlier relative order.
	 */
	public int compareByStatus(Appointment a1, Appointment a2) {
		int result = 0;
		if (a1.getStatus() == 1) {
			if (a2.getStatus() != 1) {
				result = -1;
			}
		} else {
			if (a2.getStatus() == 1) {
				result = 1;
			}
		}
		return result;
	}

	@Override
	public int compare(Appointment lhs, Appointment rhs) {
		return compareByStatus(lhs, rhs);
	}
}
