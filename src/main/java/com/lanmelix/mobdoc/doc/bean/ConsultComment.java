/*
 * Reads one consultation comment from a JSON object: doctor details, content, creation time, an
 * inquiry flag, a pin flag and a list of question-and-answer entries. Every scalar field falls
 * back to 0, false or an empty string when its key is missing, and the getters return the stored
 * values.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultComment {
	private long id;
	private int doctorId;
	private String doctorName;
	private String hospitalName;
	private String titleName;
	private String headIconPath;
	private String content;
	private long createTime;
	private String departmentName;
	private int haveNewInquiry;
	
	private boolean topStick;
	private List<QuestionAnswer> questionsAndAnswers;
	
	public ConsultComment(JSONObject jo) throws JSONException {
		id = jo.optLong("id", 0);
		doctorId = jo.optInt("doctorId", 0);
		doctorName = jo.optString("doctorName", "");
		hospitalName = jo.optString("hospitalName", "");
		titleName = jo.optString("titleName", "");
		headIconPath = jo.optString("headIconPath", "");
		content = jo.optString("content", "");
		createTime = jo.optLong("createTime", 0);
		departmentName = jo.optString("departmentName", "");
		haveNewInquiry = jo.optInt("haveNewInquiry", 0);
		// Only the integer 1 counts as pinned; 0, a missing key or any other number such as 2
		// gives false.
		topStick = (jo.optInt("topStick", 0) == 1);
		
		JSONArray ja = jo.optJSONArray("questionsAndAnswers");
		int children = 0;
		if(ja != null) {
			children = ja.length();
		}
		// The list is sized to the array length, or 0 when "questionsAndAnswers" is absent, so it
		// is never null.
		questionsAndAnswers = new ArrayList<QuestionAnswer>(children);
		
		JSONObject itemObj;
		for (int i = 0; ja != null && i < children; ++i) {
			itemObj = ja.optJSONObject(i);
			
			// Elements that are not JSON objects are skipped, so the list can be shorter than the
			// array; e.g. an array of three with one string element yields two entries.
			if (itemObj != null) {
				QuestionAnswer temp = new QuestionAnswer(itemObj);
				questionsAndAnswers.add(temp);
			}
		}
	}
	
	public long getId() {
		return id;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getHeadIconPath() {
		return headIconPath;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public String getDepartmentName() {
		return departmentName;
	}

	public int getHaveNewInquiry() {
		return haveNewInquiry;
	}

	public List<QuestionAnswer> getQuestionsAndAnswers() {
		return questionsAndAnswers;
	}

	public boolean isTopStick() {
		return topStick;
	}
}
