/*
 * Looks up one consult by its inquiry id and builds a Consult from the reply. The id given to the
 * constructor is the only body field. parseObject hands the reply to parseResponse, which matches
 * the Consult listener.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Consult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInquiryInfoRequest extends BaseApiRequest{

	private String inquiryId;
	
	/**
	 * Short form with neither a RequestContext nor a RequestTag; both are passed on as null.
	 */
	public GetInquiryInfoRequest(String inquiryId,
			ResponseListener<? super Consult> listener) {
		this(inquiryId, null, null, listener);
	}
	
	public GetInquiryInfoRequest(String inquiryId,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super Consult> listener) {
		super(333, context, requestTag, listener, true, true);
		this.inquiryId = inquiryId;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("inquiryId", inquiryId);
	}
	
	protected Consult parseResponse(JSONObject object)
			throws JSONException {
		// The Consult is built from the entire reply object.
		return new Consult(object);
	}

	@Override
	protected String getPath() {
		return "zhjk/inquiry/get-inquiry-info";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

}
