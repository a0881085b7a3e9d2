/*
 * Team summary parsed from JSON: patient count, name, do-not-disturb state, team doctor id and the
 * list of TeamDoctor members.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 团队 
 * 
 */
public class TeamInfo implements Named {

	private int patientCount;
	private String name;
	private List<TeamDoctor> doctors;
	private boolean noDisturbing;
	private int notifyFlag;
	private int teamDoctorId;

	public TeamInfo(JSONObject json) throws JSONException {
		patientCount = json.optInt("patientCount", 0);
		name = json.optString("name", "");
		// Only nodisturbingInd equal to 1 turns do-not-disturb on. notifyFlag is its inverse, so 1
		// gives notifyFlag 0, and 0 or an absent key gives 1.
		noDisturbing = json.optInt("nodisturbingInd", 0) == 1 ? true: false;
		notifyFlag = noDisturbing ? 0 : 1;
		teamDoctorId = json.optInt("teamDoctorId", 0);
		JSONArray array = json.optJSONArray("doctorList");
		int length = (array == null) ? 0 : array.length();
		doctors = new ArrayList<TeamDoctor>(length);
		if (array != null) {
			for (int i = 0; i < length; i++) {
				JSONObject teamDoctor = array.optJSONObject(i);
				// Array entries that are not JSON objects are skipped, so doctors may be shorter
				// than doctorList. A missing list yields an empty list, not null.
				if (teamDoctor != null) {
					doctors.add(new TeamDoctor(teamDoctor));
				}
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	public List<TeamDoctor> getDoctors() {
		return doctors;
	}

	public int getPatientCount() {
		return patientCount;
	}

	public int getTeamDoctorId() {
		return teamDoctorId;
	}

	public boolean isNoDisturbing() {
		return noDisturbing;
	}

}
