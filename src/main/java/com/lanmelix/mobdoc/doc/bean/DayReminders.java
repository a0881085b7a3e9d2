/*
 * Collects one day's hospital patient records from JSON: the date, an overdue flag that is true
 * only when "hasOverdue" is 1, and one record for each object in "inHospitalList".
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一天的入院病人记录集合。
 * 
 */
public class DayReminders {

	private String date;

	private boolean hasOverdue;

	private List<HospitalPatientRecord> records;

	public DayReminders(JSONObject json) {

		date = json.optString("date", "");
		hasOverdue = json.optInt("hasOverdue", 0) == 1;

		JSONArray array = json.optJSONArray("inHospitalList");

		records = new ArrayList<HospitalPatientRecord>();

		if (array != null && array.length() > 0) {

			for (int i = 0; i < array.length(); i++) {

				try {

					// A non-object element throws here; it is logged and skipped so the remaining
					// records still load.
					JSONObject j = array.getJSONObject(i);

					records.add(new HospitalPatientRecord(j));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getDate() {
		return date;
	}

	public List<HospitalPatientRecord> getRecords() {
		return records;
	}
}
