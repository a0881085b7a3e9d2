/*
 * Looks up patients by mobile number on the find-mobile endpoint. Each returned item is parsed
 * into a PatientLink and handed back typed as Contact.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.PatientLink;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPatientByMobileRequest extends MobileListRequest {

	@Override
	protected Contact parseItem(JSONObject object) throws JSONException {
		return parsePatient(object);
	}

	protected Contact parsePatient(JSONObject object) throws JSONException {
		return new PatientLink(object);
	}

	@Override
	protected String getPath() {
		return "doctor/patient/find-mobile";
	}

}
