/*
 * Loads a staff member's details by staff id and builds a StaffInfo from the reply. fillData sends
 * only that id. parseObject passes the reply to parseResponse, which matches the StaffInfo
 * listener.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.StaffInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStaffInfoRequest extends BaseApiRequest{

	private String staffId;

	/**
	 * Two-argument form; the context and the tag are forwarded as null.
	 */
	public GetStaffInfoRequest(String staffId, ResponseListener<? super StaffInfo> listener){
		this(staffId, null, null, listener);
	}

	public GetStaffInfoRequest(String staffId, RequestContext context, RequestTag requestTag,
			ResponseListener<? super StaffInfo> listener) {
		super(227, context, requestTag, listener, true, true);
		this.staffId = staffId;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("staffId", staffId);
	}

	protected StaffInfo parseResponse(JSONObject object) throws JSONException {
		// StaffInfo reads its own fields from the full reply object.
		return new StaffInfo(object);
	}

	@Override
	protected String getPath() {
		return "zhjk/chat/get-staff-info";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
