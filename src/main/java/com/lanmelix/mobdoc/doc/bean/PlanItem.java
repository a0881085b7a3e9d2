/*
 * A treatment item that chooses concrete parsers: check entries become FollowCheckItem, exam
 * entries MedicinePeriod, and education entries ParsedTreatmentPeriod.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanItem extends TreatmentItem {

	public PlanItem(JSONObject json) throws JSONException {
		super(json);
	}

	@Override
	protected CheckItem parseCheckItem(JSONObject item) throws JSONException {
		return new FollowCheckItem(item);
	}

	/**
	 * Exam JSON is parsed as a medicine with a formatted period.
	 */
	@Override
	protected Medicine parseExam(JSONObject examJson) throws JSONException {
		return new MedicinePeriod(examJson);
	}

	@Override
	protected TreatmentPeriod parseEducation(JSONObject eduJson) throws JSONException {
		return new ParsedTreatmentPeriod(eduJson);
	}

}
