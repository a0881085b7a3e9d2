/*
 * Fetches the signed-in doctor's certification record and turns the reply into a
 * DoctorCertification. The only body field is the doctor id from AppManager. parseObject passes
 * the reply to parseResponse, whose type matches the listener's.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.DoctorCertification;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCertificateRequest extends BaseApiRequest{

	/**
	 * Shortcut for callers without a tag; it delegates with a null RequestTag.
	 */
	public GetCertificateRequest(RequestContext context,
			ResponseListener<? super DoctorCertification> listener) {
		this(context, null, listener);
	}

	public GetCertificateRequest(RequestContext context, RequestTag requestTag,
			ResponseListener<? super DoctorCertification> listener) {
		// Passes 1066 and two true flags to the parent; their handling lives in BaseApiRequest.
		super(1066, context, requestTag, listener, true, true);
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}
	
	protected DoctorCertification parseResponse(JSONObject object)
			throws JSONException {
		return new DoctorCertification(object);
	}

	@Override
	protected String getPath() {
		return "zhjk/record/get-certificate";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
