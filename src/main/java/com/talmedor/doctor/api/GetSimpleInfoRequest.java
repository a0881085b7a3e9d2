/*
 * Fetches brief user info for any id and turns the reply into a UserInfoBean. The constructor's id
 * is the only body field. parseObject delegates to parseResponse, whose type matches the
 * listener's.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSimpleInfoRequest extends BaseApiRequest{
	private String id;
	
	/**
	 * Convenience form that passes null for both the RequestContext and the RequestTag.
	 */
	public GetSimpleInfoRequest(String id,
			ResponseListener<? super UserInfoBean> listener) {
		this(id, null, null, listener);
	}
	
	public GetSimpleInfoRequest(String id,
			RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super UserInfoBean> listener) {
		super(278, context, requestTag, listener, true, true);
		this.id = id;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		// A null id leaves the "id" key out, since JSONObject.put with a null value removes the
		// entry.
		json.put("id", id);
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
