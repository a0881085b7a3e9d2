/*
 * Fetches brief user info for the staff member on a consult, using the same path as
 * GetSimpleInfoRequest. It sends the consult's staff id under the key "id" and builds a
 * UserInfoBean from the reply. The Consult is kept so getInquiry can hand it back.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Consult;
import com.talmedor.doctor.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSimpleInfoFromInquiryRequest extends BaseApiRequest{

	private Consult inquiry;
	
	public GetSimpleInfoFromInquiryRequest(Consult inquiry,
			ResponseListener<? super UserInfoBean> listener) {
		// Forwards with a null context and a null tag.
		this(inquiry, null, null, listener);
	}
	
	public GetSimpleInfoFromInquiryRequest(Consult inquiry,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super UserInfoBean> listener) {
		super(279, context, requestTag, listener, true, true);
		this.inquiry = inquiry;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		// The key is "id", not "staffId", so the body has the same shape that GetSimpleInfoRequest
		// sends for a plain id.
		json.put("id", inquiry.getStaffId());
	}
	
	public Consult getInquiry() {
		return inquiry;
	}

	protected UserInfoBean parseResponse(JSONObject object)
			throws JSONException {
		return new UserInfoBean(object);
	}

	@Override
	protected String getPath() {
		return "zhjk/chat/get-simple-info";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
