/*
 * Fetches one prescription by id and parses it into a Prescription. The three-argument constructor
 * fills in a null tag. The full constructor passes 173 and two true flags to the base, and
 * fillData sends the stored prescriptionId.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Prescription;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionRequest extends BaseApiRequest {

	private int prescriptionId;

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parsePrescription(object);
	}

	public PrescriptionRequest(int prescriptionId, RequestContext context,
			ResponseListener<? super Prescription> listener) {
		this(prescriptionId, context, null, listener);
	}

	/**
	 * The raw ResponseListener type lets the typed constructor above delegate here.
	 */
	public PrescriptionRequest(int prescriptionId, RequestContext context, RequestTag tag,
			ResponseListener listener) {
		super(173, context, tag, listener, true, true);
		this.prescriptionId = prescriptionId;
	}

	protected Prescription parsePrescription(JSONObject object) throws JSONException {
		return new Prescription(object);
	}

	@Override
	protected String getPath() {
		return "ddys/prescription/get";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("prescriptionId", prescriptionId);
	}

}
