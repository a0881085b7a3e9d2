/*
 * Fetches the confirmation info for one chemo plan item and parses the response object into a
 * Visit. The shorter constructor passes a null tag. Both constructors end in the base constructor
 * with 115 as its first argument, and fillData sends the stored item id.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Visit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChemoPlanConfirmInfoRequest extends BaseApiRequest {

	private int itemId;

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parseConfirmInfo(object);
	}

	public ChemoPlanConfirmInfoRequest(int itemId, RequestContext context,
			ResponseListener<? super Visit> listener) {
		this(itemId, context, null, listener);
	}

	public ChemoPlanConfirmInfoRequest(int itemId, RequestContext context, RequestTag tag,
			ResponseListener listener) {
		super(115, context, tag, listener, true, true);
		this.itemId = itemId;
	}

	protected Visit parseConfirmInfo(JSONObject object) throws JSONException {
		return new Visit(object);
	}

	@Override
	protected String getPath() {
		return "doctor/chemo-plan/patient/get-confirm-info";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("itemId", itemId);
	}

}
