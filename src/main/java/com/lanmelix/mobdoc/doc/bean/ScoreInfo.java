package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 积分: the doctor's total score.
 */
public class ScoreInfo {

	private final int score;

	public ScoreInfo(int score) {
		this.score = score;
	}

	public ScoreInfo(JSONObject json) {
		this(json.optInt("totalScore", json.optInt("score", 0)));
	}

	public int getScore() {
		return score;
	}
}
