/*
 * Confirms a chemo plan item for a given date. The response body is discarded because parseConfirm
 * always returns null, so listeners receive no payload.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChemoPlanConfirmRequest extends BaseApiRequest {

	private Date date;
	private int itemId;

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parseConfirm(object);
	}

	public ChemoPlanConfirmRequest(Date date, int itemId, RequestContext context, RequestTag tag,
			ResponseListener<? super Void> listener) {
		super(116, context, tag, listener);
		this.date = date;
		this.itemId = itemId;
	}

	protected Void parseConfirm(JSONObject object) throws JSONException {
		return null;
	}

	@Override
	protected String getPath() {
		return "doctor/chemo-plan/patient/confirm";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		object.put("itemId", itemId);
		// The relative index flag '<' makes all three conversions reuse the single date argument,
		// giving year, month and day joined by hyphens.
		object.put("date", String.format("%tY-%<tm-%<td", date));
	}

}
