/*
 * Holds an in-hospital patient's ids, name, head icon path and mobile number parsed from JSON. It
 * presents them as a contact item whose pinyin is computed from the name on each call and whose
 * description is always empty.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import org.json.JSONObject;

/**
 * 入院相关的患者信息
 * 
 */
public class PatientInfo2 implements ContactItem {

	private int patientId;

	private int inHospitalPatientId;

	private String name;

	private String headIconPath;

	private String mobile;

	public PatientInfo2(JSONObject json) {
		// optInt without a fallback gives 0 when the key is missing or not numeric.
		patientId = json.optInt("patientId");
		inHospitalPatientId = json.optInt("inHospitalPatientId");
		name = json.optString("patientName", "");
		headIconPath = json.optString("patientHeadIconPath", "");
		mobile = json.optString("patientMobile", "");
	}

	public int getPatientId() {
		return patientId;
	}

	public int getInHospitalPatientId() {
		return inHospitalPatientId;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getHeadIconPath() {
		return headIconPath;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getPinyin() {
		return PinyinUtil.toPinyin(getName());
	}
}
