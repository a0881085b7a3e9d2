/*
 * Parses a profile from a JSON object into fields for name, gender, avatar path, QR code card,
 * verification, score, state, phone, hospital, department, title and description. Each field
 * defaults to 0, false or an empty string. Only the name, hospital, department and title values,
 * with their ids and title code, have getters.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInfo {
	private String name;
	private int gender;
	private String headIconPath; 
	private String qrcodeCard;
	private boolean verified;
	private int score;
	private int stateValue;
	private String stateDesc;
	private String dptPhone;
	private String hospital;
	private int hospitalId;
	private String department;
	private int departmentId;
	private String title;
	private String titleCode;
	private String description;

	public ProfileInfo(JSONObject result) throws JSONException {
		name = result.optString("name", "");
		gender = result.optInt("gender", 0);
		headIconPath = result.optString("headIconPath", "");
		qrcodeCard = result.optString("qrcodeCard", "");
		// The JSON key is "isVerified", and only the value 1 means verified; any other number or a
		// missing key gives false.
		verified = (result.optInt("isVerified", 0) == 1);
		score = result.optInt("score", 0);
		stateValue = result.optInt("stateValue", 0);
		stateDesc = result.optString("stateDesc", "");
		dptPhone = result.optString("dptPhone", "");
		hospital = result.optString("hospital", "");
		// Ids default to 0 when absent, so a 0 here cannot be told apart from a missing key.
		hospitalId = result.optInt("hospitalId", 0);
		department = result.optString("department", "");
		departmentId = result.optInt("departmentId", 0);
		title = result.optString("title", "");
		titleCode = result.optString("titleCode", "");
		description = result.optString("description", "");
	}
	public String getName() {
		return name;
	}
	public String getHospital() {
		return hospital;
	}
	public int getHospitalId() {
		return hospitalId;
	}
	public String getDepartment() {
		return department;
	}
	public int getDepartmentId() {
		return departmentId;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleCode() {
		return titleCode;
	}
	
}
