/*
 * Serializes a TreatmentItem to JSON with its executeDate rewritten into hyphenated digits.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行日期
 */
public class ExecuteDateFormatter {

	private TreatmentItem item;

	public ExecuteDateFormatter(TreatmentItem item)  {
		this.item = item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = item.toJson();
		json.remove("executeDate");
		String executeDate = item.getExecuteDate();
		// Null becomes "". Each 年/月/日 digit run is joined with hyphens, with no zero padding
		// added, and other text is kept as it is.
		json.put("executeDate", executeDate == null ? "" : executeDate.replaceAll("(\\d{1,4})年(\\d{1,2})月(\\d{1,2})日", "$1-$2-$3"));
		return json;
	}

}
