package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者核心卡片: 患者概要, 加上当前的治疗方案和协作团队.
 */
public class TreatPlanInfo extends PatientSummary {

	private int diseaseId;
	private int planId;
	private int planType;	// 1: 化疗, 2: 放疗
	private String planName, planTime;
	private int teamId;
	private int role;		// 1: 团队的创建者
	private List<GroupMember> members;

	public TreatPlanInfo(JSONObject json) throws JSONException {
		super(json);
		diseaseId = json.optInt("diseaseId", 0);
		planId = json.optInt("planId", 0);
		planType = json.optInt("planType", 0);
		planName = json.optString("planName", "");
		planTime = json.optString("planTime", "");
		teamId = json.optInt("workingTeamId", 0);
		role = json.optInt("role", 0);
		JSONArray array = json.optJSONArray("members");
		members = new ArrayList<GroupMember>(array == null ? 0 : array.length());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					members.add(new GroupMember(object));
				}
			}
		}
	}

	public String getAvatar() {
		return getHeadIconPath();
	}

	public int getDiseaseId() {
		return diseaseId;
	}

	public String getDiagnosis() {
		return getDisease();
	}

	public String getDiseasePeriod() {
		return getDiseaseTerm();
	}

	public String getGroupName() {
		return getGroup();
	}

	public int getPlanId() {
		return planId;
	}

	public int getPlanType() {
		return planType;
	}

	public String getPlanName() {
		return planName;
	}

	public String getPlanTime() {
		return planTime;
	}

	public int getTeamId() {
		return teamId;
	}

	public int getRole() {
		return role;
	}

	public List<GroupMember> getMembers() {
		return members;
	}
}
