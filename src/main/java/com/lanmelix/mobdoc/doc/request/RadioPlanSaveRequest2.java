/*
 * Saves a patient's radiotherapy plan at doctor/radio-plan/patient/save. fillData copies
 * TreatmentPlan2's fields into a plan object and its education, exam, checking and prepare-note
 * lists into JSON arrays. The reply carries no value, so the result is null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.ExamEntry;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存放疗计划
 */
public class RadioPlanSaveRequest2 extends BaseApiRequest {
	protected TreatmentPlan2 plan;

	public RadioPlanSaveRequest2(TreatmentPlan2 plan, RequestContext tag, RequestTag requestTag,
	                             ResponseListener<? super Void> responseListener) {
		// Unlike the detail requests, this passes false as the last base flag.
		super(COMMAND_RADIO_PLAN_SAVE_PATIENT, tag, requestTag, responseListener, true, false);
		this.plan = plan;
	}

	protected Void parseEmptyResponse(JSONObject response) throws JSONException {
		return null;
	}

	@Override
	protected String getPath() {
		return "doctor/radio-plan/patient/save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		JSONObject plan = new JSONObject();

		plan.put("id", this.plan.getId());
		plan.put("name", this.plan.getName());
		// The creation time is sent as startDate, formatted as year-month-day with a two-digit
		// month and day in the default time zone.
		plan.put("startDate", String.format("%tY-%<tm-%<td", this.plan.getCreateTime()));
		plan.put("count", this.plan.getDuration());
		// timePeriod is one more than the sort order; for example, sort order 0 sends 1.
		plan.put("timePeriod", this.plan.getSortOrder() + 1);
		// prepareNoteInd is 1 when isValid() holds and 0 otherwise.
		plan.put("prepareNoteInd", this.plan.isValid() ? 1 : 0);
		plan.put("patientId", this.plan.getPatientId());

		JSONArray features = new JSONArray();
		// Each null list is replaced with an empty one, so every key is always present, possibly
		// as an empty array.
		List<TreatmentPeriod> educations = this.plan.getEducation() == null ? new ArrayList<TreatmentPeriod>(0) : this.plan.getEducation();
		for (TreatmentPeriod education : educations) {
			features.put(education.toJson());
		}
		plan.put("education", features);

		JSONArray exams = new JSONArray();
		List<Medicine> mExams = this.plan.getExams() == null ? new ArrayList<Medicine>(0) : this.plan.getExams();
		for (Medicine medicine : mExams) {
			// Exams are wrapped in ExamEntry before conversion, while the other lists call toJson
			// on their items directly.
			exams.put(new ExamEntry(medicine).toJson());
		}
		plan.put("exam", exams);

        JSONArray array = new JSONArray();
        List<CheckItem> checkings = this.plan.getChecking() == null ? new ArrayList<CheckItem>(0) : this.plan.getChecking();
        for (CheckItem checking : checkings) {
            array.put(checking.toJson());
        }

        plan.put("checking", array);

		JSONArray notes = new JSONArray();
		List<PrepareNote> prepareNotes = this.plan.getPrepareNotes() == null ? new ArrayList<PrepareNote>(0)
		        : this.plan.getPrepareNotes();
		for (PrepareNote note : prepareNotes) {
			notes.put(note.toJson());
		}
		plan.put("prepareNote", notes);
		data.put("plan", plan);
	}

	@Override
	protected Object parseObject(JSONObject response) throws JSONException {
		return parseEmptyResponse(response);
	}

	private static final int COMMAND_RADIO_PLAN_SAVE_PATIENT = 29;
}
