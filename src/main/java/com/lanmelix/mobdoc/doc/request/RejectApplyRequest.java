/*
 * Rejects a patient's application at doctor/patient/reject-apply by sending the patient id. On
 * success it removes that patient's card from the local database before the listener is told.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectApplyRequest extends BaseApiRequest {
	private int patientId;

	public RejectApplyRequest(int patientId, RequestContext context, RequestTag tag, ResponseListener callback) {
		super(112, context, tag, callback);
		this.patientId = patientId;
	}

	@Override
	protected String getPath() {
		return "doctor/patient/reject-apply";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("patientId", patientId);
	}

	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}

	@Override
	public void onResponse(Object result) {
		this.onApplyRejected((Void) result);
	}

	public void onApplyRejected(Void result) {
		DbHelper.getInstance().deleteCard(patientId);
		// The card is deleted before super.onResponse, so listeners already see the updated local
		// data.
		super.onResponse(result);
	}
}
