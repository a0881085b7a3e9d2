/*
 * Holds one consultation entry parsed from a JSON object, with patient, reservation, disease,
 * status and type text; missing keys become 0 or an empty string. The status is kept as text, and
 * setStatus later replaces it with a numeric status converted to text.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class ConsultInfo implements ConsultItem {
	private int id;
	private int patientId;
	private String patientName;
	private String patientHeadIconPath;
	private String reserveTimeString; //预约时间
	private String diseaseName;
	private String diseaseDate;
	private String diseaseDesc;
	private String status;
	private String typeName;
	/**
	 * This value is what ConsultItem.getType returns; typeName is a separate string read from its
	 * own key.
	 */
	private String type;
	
	public ConsultInfo(JSONObject jo) {
		id = jo.optInt("id", 0);
		patientId = jo.optInt("patientId", 0);
		patientName = jo.optString("patientName", "");
		patientHeadIconPath = jo.optString("patientHeadIconPath", "");
		reserveTimeString = jo.optString("reserveTimeString", "");
		diseaseName = jo.optString("diseaseName", "");
		diseaseDate = jo.optString("diseaseDate", "");
		diseaseDesc = jo.optString("diseaseDesc", "");
		status = jo.optString("status", "");
		typeName = jo.optString("typeName", "");
		type = jo.optString("type", "");
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	public String getPatientName() {
		return patientName;
	}
	
	public String getPatientHeadIconPath() {
		return patientHeadIconPath;
	}
	
	public String getDiseaseName() {
		return diseaseName;
	}

	public String getReserveTimeString() {
		return reserveTimeString;
	}

	public String getDiseaseDate() {
		return diseaseDate;
	}
	
	public String getDiseaseDesc() {
		return diseaseDesc;
	}

	public String getStatus() {
		return status;
	}

	public String getTypeName() {
		return typeName;
	}

	@Override
	public String getType() {
		return type;
	}

	/**
	 * The status after a change on the detail screen (sent as a number).
	 */
	public void setStatus(int status) {
		// Stores the number as its decimal text, e.g. 3 becomes "3", so getStatus keeps returning
		// a String.
		this.status = String.valueOf(status);
	}
}
