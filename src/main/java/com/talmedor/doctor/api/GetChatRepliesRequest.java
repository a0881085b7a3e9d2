/*
 * Loads the signed-in doctor's chat replies as one ChatReply built from the whole reply object.
 * fillData sends only the doctor id taken from AppManager, and parseObject delegates to
 * parseResponse.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.ChatReply;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatRepliesRequest extends BaseApiRequest{
	
	/**
	 * Two-argument form for callers that need no tag; it forwards a null RequestTag.
	 */
	public GetChatRepliesRequest(RequestContext context,
			ResponseListener<? super ChatReply> listener) {
		this(context, null, listener);
	}

	public GetChatRepliesRequest(RequestContext context,
			RequestTag requestTag,
			ResponseListener<? super ChatReply> listener) {
		super(256, context, requestTag, listener, true, true);
	}


	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}
	
	protected ChatReply parseResponse(JSONObject object)
			throws JSONException {
		// The whole reply object is given to ChatReply, which reads its own fields.
		return new ChatReply(object);
	}

	@Override
	protected String getPath() {
		return "zhjk/chat/get-replies";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
