/*
 * Builds the body for accepting a consult and reads back an integer result. fillData copies the
 * inquiry and staff ids from the held Consult and adds the signed-in doctor's id from AppManager.
 * parseObject hands the reply to parseResponse, whose Integer matches the listener's type.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Consult;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptInquiryRequest extends BaseApiRequest {

	/**
	 * The consult being accepted; fillData reads it, and getInquiry returns it unchanged.
	 */
	private Consult inquiry;

	public AcceptInquiryRequest(Consult inquiry, RequestContext context,
			RequestTag requestTag, ResponseListener<? super Integer> listener) {
		super(1100, context, requestTag, listener);
		this.inquiry = inquiry;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("inquiryId", inquiry.getInquiryId());
		json.put("staffId", inquiry.getStaffId());
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}

	protected Integer parseResponse(JSONObject json) throws JSONException {
		// Yields 0 when "result" is missing or not numeric.
		return json.optInt("result", 0);
	}

	public Consult getInquiry() {
		return inquiry;
	}

	@Override
	protected String getPath() {
		return "zhjk/inquiry/accept-inquiry";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
