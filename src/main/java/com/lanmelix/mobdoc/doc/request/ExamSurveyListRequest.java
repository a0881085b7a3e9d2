/*
 * Requests a paged list of exam surveys for one patient from doctor/exam/patient/list under API
 * version v2/; parseItem turns each item object into an ExamSurvey.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamSurvey;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamSurveyListRequest extends PagedListRequest<ExamSurvey> {

	private int patientId;

	public ExamSurveyListRequest(int patientId) {
		super(true, true);
		this.patientId = patientId;
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// The inherited body fields are written first, and then patientId is added to the same
		// object.
		super.fillData(data);
		data.put("patientId", patientId);
	}

	@Override
	protected String getPath() {
		return "doctor/exam/patient/list";
	}

	@Override
	protected String getApiVersion() {
		return "v2/";
	}

	@Override
	protected ExamSurvey parseItem(JSONObject data) throws JSONException {
		return parseExamSurvey(data);
	}

	protected ExamSurvey parseExamSurvey(JSONObject data) throws JSONException {
		return new ExamSurvey(data);
	}

}
