/*
 * Calendar save that also writes the item's id into the body before the parent adds its own
 * fields.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Schedule2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar save request that also sends the item id.
 */
public class ReferenceIdRequest extends CalendarSaveRequest {
	public ReferenceIdRequest(Schedule2 calendarItem, RequestContext tag, RequestTag requestTag,
	                          ResponseListener<? super Void> responseListener) {
		super(calendarItem, tag, requestTag, responseListener);
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// Both go into the same object: id is written first, and then CalendarSaveRequest fills in
		// the rest.
		data.put("id", getCalendarItem().getId());
		super.fillData(data);
	}
}
