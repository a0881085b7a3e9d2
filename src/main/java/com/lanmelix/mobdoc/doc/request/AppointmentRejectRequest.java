/*
 * Sends an appointment rejection: the constructor stores the appointment id, fillData writes it
 * under "id", and the request goes to appointment/reject. The response body is never read, since
 * parseResult always returns null and parseObject only forwards to it.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentRejectRequest extends BaseApiRequest {
	private int appointmentId;

	public AppointmentRejectRequest(int appointmentId, RequestContext context) {
		this(appointmentId, context, null, null);
	}

	public AppointmentRejectRequest(int appointmentId, RequestContext context, RequestTag tag, ResponseListener callback) {
		super(38, context, tag, callback);
		this.appointmentId = appointmentId;
	}

	@Override
	protected String getPath() {
		return "appointment/reject";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", appointmentId);
	}

	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
