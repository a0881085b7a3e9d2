/*
 * Loads the exam templates for one disease from the v2 API and turns each list item into a
 * TreatExam. Only the disease id is posted.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatExam;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTemplatePatientListRequest extends TreatListRequest<TreatExam> {

	private int diseaseId;

	public ExamTemplatePatientListRequest(int diseaseId) {
		super(true, true);
		this.diseaseId = diseaseId;
	}

	@Override
	protected TreatExam parseItem(JSONObject json) throws JSONException {
		return parseExamTemplate(json);
	}

	protected TreatExam parseExamTemplate(JSONObject json)
			throws JSONException {
		return new TreatExam(json);
	}

	@Override
	protected String getPath() {
		return "doctor/exam-template/patient/list";
	}

	@Override
	protected String getApiVersion() {
		// Overrides the base version prefix, so this path is requested under "v2/".
		return "v2/";
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		json.put("diseaseId", diseaseId);
	}
}
