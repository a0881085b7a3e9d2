package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 患者的问卷: who fills it in (1 医生, 2 患者), its status (2: uploaded), score and time.
 */
public class ExamSurvey extends ViewExam {

	private int writerType;
	private int status;
	private int score;
	private String time;

	public ExamSurvey(JSONObject json) {
		super(json);
		writerType = json.optInt("writerType", 1);
		status = json.optInt("status", 0);
		score = json.optInt("score", 0);
		time = json.optString("time", "");
	}

	public int getWriterType() {
		return writerType;
	}

	public int getStatus() {
		return status;
	}

	public int getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}
}
