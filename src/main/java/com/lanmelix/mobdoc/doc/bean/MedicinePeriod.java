/*
 * A medicine whose period, after the parent's decoding, is replaced by the raw JSON period passed
 * through StatusCodeUtil.formatText.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicinePeriod extends Medicine {

	public MedicinePeriod(JSONObject json) throws JSONException {
		super(json);

		setPeriod(StatusCodeUtil.formatText(json.optString("period", "")));
	}

}
