/*
 * Submits an identity number and a fixed set of ten uploaded image references for the signed-in
 * doctor, and reads back a "contractId" string. The images list is positional: each index maps to
 * one body field.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRecordRequest extends BaseApiRequest{

	private String idNo;
	private List<String> images;
	public SubmitRecordRequest(String idNo, List<String> images, RequestContext context, RequestTag requestTag,
			ResponseListener<? super String> listener) {
		super(101112, context, requestTag, listener);
		this.idNo = idNo;
		this.images = images;
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("idNo", idNo);
		// Checked after idNo is put. With fewer than ten entries, a RuntimeException is thrown out
		// of fillData and no image fields are written.
		if(images.size() < 10){
			throw new RuntimeException("缺少图片，请上传必需的图");
		}
		json.put("idCardFront", images.get(0));
		json.put("idCardBack", images.get(1));
		// Indexes 2–3, 4–5 and 6–7 are each sent as a two-element array. Indexes 0, 1, 8 and 9 go
		// as single strings, and entries past index 9 are not sent.
		json.put("certDocPrac", new JSONArray(Arrays.asList(images.get(2), images.get(3))));
		json.put("docCert", new JSONArray(Arrays.asList(images.get(4), images.get(5))));
		json.put("titleCert", new JSONArray(Arrays.asList(images.get(6), images.get(7))));
		json.put("doctorPhoto", images.get(8));
		json.put("signature", images.get(9));
		json.put("doctorId", AppManager.getInstance().getUserInfo().getId());
	}

	@Override
	protected String getPath() {
		return "zhjk/record/submit";
	}

	protected String parseResponse(JSONObject object) throws JSONException {
		return object.optString("contractId");
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseResponse(json);
	}
}
