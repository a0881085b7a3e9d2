/*
 * A plan template that adds a start date and three status flags read from JSON. It also offers
 * aliases that expose the inherited count, educations, exams and time period under radiotherapy
 * names.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

import com.lanmelix.mobdoc.doc.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartDatedItem extends PlanTemplate {
	private long startTime;
	private boolean startDateExecuted;

	private boolean prepareNoteRequired;
	private boolean prepareNoteEdited;

	public StartDatedItem(JSONObject json) throws JSONException {
		super(json);
		// The startDate string goes through DateUtils.parseDate and is stored as milliseconds.
		startTime = DateUtils.parseDate(json.optString("startDate", "")).getTime();
		// Each flag is true only when its key holds 1.
		startDateExecuted = json.optInt("startDateExecuteStatus", 0) == 1;
		prepareNoteRequired = json.optInt("prepareNoteInd", 0) == 1;
		prepareNoteEdited = json.optInt("prepareNoteEditStatus", 0) == 1;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isStartDateExecuted() {
		return startDateExecuted;
	}

	public boolean isPrepareNoteEdited() {
		return prepareNoteEdited;
	}

	public boolean isPrepareNoteRequired() {
		return prepareNoteRequired;
	}

	/* 放疗方案的其它叫法 */

	/** The number of sessions (count). */
	public int getTimes() {
		return getCount();
	}

	public List<TreatmentPeriod> getTreatmentPeriods() {
		return getEducations();
	}

	/**
	 * The medicines are the inherited exams list.
	 */
	public List<Medicine> getMedicines() {
		return getExams();
	}

	/** The one-based reminder choice (timePeriod). */
	public int getRemindIndex() {
		return getTimePeriod();
	}
}
