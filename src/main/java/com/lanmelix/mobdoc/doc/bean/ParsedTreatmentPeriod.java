/*
 * Treatment period whose constructor discards the period that TreatmentPeriod derived. It stores
 * StatusCodeUtil.formatText of the raw "period" JSON value instead.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析状态码之后的治疗周期信息
 */
public class ParsedTreatmentPeriod extends TreatmentPeriod {

	public ParsedTreatmentPeriod(JSONObject json) throws JSONException {
		super(json);
		setPeriod(StatusCodeUtil.formatText(json.optString("period", "")));
	}
}
