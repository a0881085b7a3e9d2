/*
 * Holds one drug consultation read from JSON: patient identity and avatar, age, gender,
 * department, question content, creation time and status. Missing numeric keys default to 0 and
 * missing text to an empty string. toString prints every field.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugConsult {
	private int id;
	private int patientId;
	private String patientName;
	private String patientHeadIcon;
	private int age;
	private int gender;
	private String departmentName;
	private String content;
	private long createTime;
	private int status;

	public DrugConsult(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		patientId = json.optInt("patientId", 0);
		patientName = json.optString("patientName", "");
		patientHeadIcon = json.optString("patientHeadIcon", "");
		age = json.optInt("age", 0);
		// Gender and status are kept as raw integers; no mapping to labels happens here.
		gender = json.optInt("gender", 0);
		departmentName = json.optString("departmentName", "");
		content = json.optString("content", "");
		// createTime is copied as stored, with no unit conversion, unlike TimedLink, which
		// multiplies its time by 1000.
		createTime = json.optLong("createTime", 0);
		status = json.optInt("status", 0);
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, and numbers are left bare.
		return "DrugConsult{" +
				"id=" + id +
				", patientId=" + patientId +
				", patientName='" + patientName + '\'' +
				", patientHeadIcon='" + patientHeadIcon + '\'' +
				", age=" + age +
				", gender=" + gender +
				", departmentName='" + departmentName + '\'' +
				", content='" + content + '\'' +
				", createTime=" + createTime +
				", status=" + status +
				'}';
	}

	public int getId() {
		return id;
	}

	public int getPatientId() {
		return patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getPatientHeadIcon() {
		return patientHeadIcon;
	}

	public int getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getStatus() {
		return status;
	}
}
