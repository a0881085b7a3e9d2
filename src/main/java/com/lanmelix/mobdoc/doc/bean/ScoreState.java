/*
 * Score status parsed from JSON: score and stateValue default to 0 and stateDesc to empty. Only
 * score has a getter.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 积分状态
 * 
 */
public class ScoreState {

	private int score, stateValue;

	private String stateDesc;

	@SuppressWarnings("javadoc")
	public ScoreState(JSONObject json) {
		this.score = json.optInt("score", 0);
		this.stateValue = json.optInt("stateValue", 0);
		this.stateDesc = json.optString("stateDesc", "");

	}

	@SuppressWarnings("javadoc")
	public int getScore() {
		return score;
	}

}
