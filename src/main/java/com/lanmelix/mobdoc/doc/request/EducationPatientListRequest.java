/*
 * Requests a paged list of education records for one patient from doctor/education/patient/list;
 * parseItem turns an item object into an Education.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Education;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationPatientListRequest extends PagedListRequest<Education> {

	private int patientId;


	public EducationPatientListRequest(int patientId) {
		super(true, true);
		this.patientId = patientId;
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// Writes patientId only; unlike ExamSurveyListRequest, super.fillData is not called.
		data.put("patientId", patientId);
	}

	@Override
	protected String getPath() {
		return "doctor/education/patient/list";
	}

	@Override
	protected Education parseItem(JSONObject data) throws JSONException {
		return parseEducation(data);
	}

	protected Education parseEducation(JSONObject data) throws JSONException {
		return new Education(data);
	}
}
