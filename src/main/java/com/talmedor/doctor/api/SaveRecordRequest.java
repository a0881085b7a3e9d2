/*
 * Sends the signed-in doctor's id to the record endpoint and expects no data back. fillData puts
 * only that id, and parseResponse returns null to fit the Void listener.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRecordRequest extends BaseApiRequest{

	public SaveRecordRequest(RequestContext context,
			RequestTag requestTag, ResponseListener<? super Void> listener) {
		// Built with the four-argument parent constructor, without the two extra flags that the
		// lookup requests pass.
		super(101114, context, requestTag, listener);
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}

	protected Void parseResponse(JSONObject object) throws JSONException {
		return null;
	}

	@Override
	protected String getPath() {
		return "zhjk/record/record";
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
