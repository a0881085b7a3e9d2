/*
 * Sends a prescription to one patient. It reuses the parent's body, then adds the patient and
 * doctor ids and switches the scene to "FRIEND".
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPrescriptionToPatientRequest extends SendPrescriptionRequest{

	private String patientId;
	public SendPrescriptionToPatientRequest(String inquiryId, String patientId,
			RequestContext context, RequestTag requestTag,
			ResponseListener<? super String> listener) {
		super(inquiryId, "", context, requestTag, listener);
		this.patientId = patientId;
	}
	
	@Override
	public void fillData(JSONObject json) throws JSONException {
		super.fillData(json);
		json.put("patientId", patientId);
		// The doctor id is converted to a String here.
		json.put("doctorId", String.valueOf(AppManager.getInstance().getUserInfo().getId()));
		// Must come after super.fillData, since put replaces the parent's "IM" value.
		json.put("scene", "FRIEND");
	}

}
