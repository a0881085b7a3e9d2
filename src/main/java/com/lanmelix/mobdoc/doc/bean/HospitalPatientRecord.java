/*
 * Holds one hospital patient entry parsed from JSON. Keys such as "patientHeadIconPath" and
 * "isOverdue" are mapped onto shorter field names, and missing values get defaults. Status,
 * overdue and create status can be changed after parsing; the other fields are read-only. Equality
 * and hash code use only the id, so two records with the same id match in sets and maps even when
 * their other fields differ.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 入院病人的列表项
 * 
 */
public class HospitalPatientRecord {

	private int id;

	private int patientId;

	private int inHospitalPatientId;

	private String patientName;

	private String headIconPath;

	private String mobile;

	private String date;

	private int remindDay;

	private int status;

	private int relationshipStatus;

	private int createStatus;

	private boolean overdue;

	private String remark;

	public HospitalPatientRecord(JSONObject json) {

		id = json.optInt("id", 0);
		patientId = json.optInt("patientId", 0);
		inHospitalPatientId = json.optInt("inHospitalPatientId", 0);
		patientName = json.optString("patientName", "");
		headIconPath = json.optString("patientHeadIconPath", "");
		mobile = json.optString("patientMobile", "");
		date = json.optString("date", "");
		remindDay = json.optInt("remindDay", 0);
		// A missing status defaults to 1, unlike the other numbers, which default to 0.
		status = json.optInt("status", 1);
		relationshipStatus = json.optInt("relationshipStatus", 0);
		createStatus = json.optInt("createStatus", 0);
		// Overdue only when "isOverdue" is exactly 1; any other number reads as false.
		overdue = json.optInt("isOverdue", 0) == 1;
		remark = json.optString("remark", "");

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRelationshipStatus() {
		return relationshipStatus;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	public String getRemark() {
		return remark;
	}

	public String getHeadIconPath() {
		return headIconPath;
	}

	public String getMobile() {
		return mobile;
	}

	public int getRemindDay() {
		return remindDay;
	}

	public String getDate() {
		return date;
	}

	public int getInHospitalPatientId() {
		return inHospitalPatientId;
	}

	public int getCreateStatus() {
		return createStatus;
	}

	public void setCreateStatus(int createStatus) {
		this.createStatus = createStatus;
	}

	@Override
	public boolean equals(Object o) {
		// Starts true so the same reference passes at once; any other object must be of the exact
		// same class and have the same id.
		boolean b = true;

		if (this != o) {

			if (o == null || getClass() != o.getClass()) {

				b = false;

			} else {

				HospitalPatientRecord r = (HospitalPatientRecord) o;

				if (this.id != r.id) {
					b = false;
				}
			}
		}
		return b;
	}

	@Override
	public int hashCode() {
		// Uses the id itself as the hash, which keeps it consistent with equals comparing only
		// ids.
		return id;
	}
}
