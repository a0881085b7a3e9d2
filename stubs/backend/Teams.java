// Stand-in for the app's backend: the doctor's working teams, their members and shared patients, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teams extends Area {

	/** The first uid Accounts hands out; uids count up from it without gaps. */
	private static final int FIRST_UID = 10001;

	static class Member {
		/** the workingTeamDoctorId */
		int id;
		int uid;
		/** 1 the doctor who made the team, 2 a member */
		int role;
		boolean noDisturbing;
	}

	static class Team {
		int id;
		String name;
		String groupId;
		/** uid -> member, in the order they joined */
		final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
		/** shared patient id -> the workingTeamDoctorId of the member who shared him */
		final Map<Integer, Integer> patients = new LinkedHashMap<Integer, Integer>();
	}

	private final Map<Integer, Team> teams = new LinkedHashMap<Integer, Team>();
	/** mobiles invited by SMS to join */
	private final List<String> invited = new ArrayList<String>();
	private int nextTeam = 1;
	private int nextMember = 1;

	Teams(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "doctor/working-team/list":
				return Accounts.list(myTeams(accounts.session(data)));
			case "doctor/working-team/create":
				return create(accounts.session(data), data);
			case "doctor/working-team/recommend-member":
				return Accounts.list(recommend(accounts.session(data), data, call.baseUrl));
			case "doctor/working-team/find-member":
				return findMember(accounts.session(data), data, call.baseUrl);
			case "doctor/working-team/add-doctor": {
				Team team = team(accounts.session(data), data);
				join(team, accounts.account(data.optInt("doctorId", 0)).uid, 2);
				return new JSONObject();
			}
			case "doctor/working-team/find-address-book":
				return Accounts.list(addressBook(accounts.session(data), data, call.baseUrl));
			case "doctor/invite-doctor":
				return invite(accounts.session(data), data);
			case "doctor/working-team/update-name":
				team(accounts.session(data), data).name = name(data);
				return new JSONObject();
			case "doctor/working-team/get-details":
				return details(accounts.session(data), data, call.baseUrl);
			case "doctor/working-team/remove-doctor": {
				Team team = team(accounts.session(data), data);
				Accounts.found(team.members.remove(data.optInt("doctorId", 0)), "该医生不在团队中");
				return new JSONObject();
			}
			case "doctor/working-team/update-nodisturbing":
				return noDisturbing(accounts.session(data), data);
			case "doctor/working-team/get-patient-details":
				return sharedPatients(accounts.session(data), data);
			case "doctor/working-team/add-patients":
				return share(accounts.session(data), data);
			case "doctor/working-team/remove-patient": {
				Team team = team(accounts.session(data), data);
				Accounts.found(team.patients.remove(data.optInt("patientId", 0)), "该患者不在团队中");
				return new JSONObject();
			}
			case "doctor/in-hospital/patient/list-team": {
				// The team's in-hospital arrangements by day, as the Schedules area keeps them.
				Team team = team(accounts.session(data), new JSONObject().put("id", data.optInt("workingTeamId", 0)));
				for (Area area : accounts.areas) {
					if (area instanceof Schedules) {
						return Accounts.list(((Schedules) area).teamDays(team.members.keySet(), team.patients.keySet(), data));
					}
				}
				return null;
			}
			default:
				return null;
		}
	}

	private JSONArray myTeams(Accounts.Account me) throws JSONException {
		JSONArray list = new JSONArray();
		for (Team team : teams.values()) {
			Member member = team.members.get(me.uid);
			if (member != null) {
				list.put(new JSONObject().put("id", team.id).put("name", team.name).put("groupId", team.groupId)
						.put("nodisturbingInd", member.noDisturbing ? 1 : 0));
			}
		}
		return list;
	}

	private static String name(JSONObject data) throws Accounts.Refusal {
		String name = Accounts.required(data, "name");
		if (name.length() < 2) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "团队名称至少两个字");
		}
		return name;
	}

	/** doctor/working-team/create: name and the members' uids joined by commas (the maker among them or not). */
	private JSONObject create(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		String name = name(data);
		List<Integer> uids = new ArrayList<Integer>();
		for (String id : data.optString("doctorIds", "").split(",")) {
			if (id.trim().length() > 0) {
				try {
					uids.add(accounts.account(Integer.parseInt(id.trim())).uid);
				} catch (NumberFormatException e) {
					throw new Accounts.Refusal(Accounts.ERR_PARAM, "医生不存在");
				}
			}
		}
		Team team = new Team();
		team.id = nextTeam++;
		team.name = name;
		team.groupId = "team" + team.id;
		join(team, me.uid, 1);
		for (int uid : uids) {
			join(team, uid, 2);
		}
		teams.put(team.id, team);
		return new JSONObject().put("id", team.id);
	}

	private void join(Team team, int uid, int role) {
		if (!team.members.containsKey(uid)) {
			Member member = new Member();
			member.id = nextMember++;
			member.uid = uid;
			member.role = role;
			team.members.put(uid, member);
		}
	}

	/** The team named by data.id, of which the doctor is a member. */
	private Team team(Accounts.Account me, JSONObject data) throws Accounts.Refusal {
		Team team = teams.get(data.optInt("id", 0));
		if (team == null || !team.members.containsKey(me.uid)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "团队不存在");
		}
		return team;
	}

	/** The team of data.id when it is given (v1), or none (v2: picking members for a new team). */
	private Team optionalTeam(Accounts.Account me, JSONObject data) throws Accounts.Refusal {
		return data.has("id") ? team(me, data) : null;
	}

	private static JSONObject doctor(Accounts.Account doctor, Team team, String baseUrl) throws JSONException {
		return new JSONObject().put("doctorId", doctor.uid).put("id", doctor.uid).put("name", doctor.name)
				.put("mobile", doctor.mobile).put("hospital", doctor.hospital).put("department", doctor.department)
				.put("headIconPath", doctor.headIconPath.length() == 0 ? "" : baseUrl + doctor.headIconPath)
				.put("isTeamMember", team != null && team.members.containsKey(doctor.uid) ? 1 : 0);
	}

	/** Every doctor with a complete profile, in the order they registered. */
	private List<Accounts.Account> doctors() {
		List<Accounts.Account> all = new ArrayList<Accounts.Account>();
		for (int uid = FIRST_UID; ; uid++) {
			try {
				Accounts.Account account = accounts.account(uid);
				if (account.profileComplete) {
					all.add(account);
				}
			} catch (Accounts.Refusal end) {
				return all;
			}
		}
	}

	/** The other doctors of the doctor's hospital. */
	private JSONArray recommend(Accounts.Account me, JSONObject data, String baseUrl) throws Accounts.Refusal, JSONException {
		Team team = optionalTeam(me, data);
		JSONArray list = new JSONArray();
		for (Accounts.Account doctor : doctors()) {
			if (doctor.uid != me.uid && doctor.hospitalId == me.hospitalId) {
				list.put(doctor(doctor, team, baseUrl));
			}
		}
		return list;
	}

	private Accounts.Account byMobile(String mobile) {
		for (Accounts.Account doctor : doctors()) {
			if (doctor.mobile.equals(mobile)) {
				return doctor;
			}
		}
		return null;
	}

	private JSONObject findMember(Accounts.Account me, JSONObject data, String baseUrl) throws Accounts.Refusal, JSONException {
		Team team = optionalTeam(me, data);
		Accounts.Account doctor = byMobile(Accounts.required(data, "mobile"));
		if (doctor == null) {
			throw new Accounts.Refusal(Accounts.ERR_NO_ACCOUNT, "该手机号尚未注册");
		}
		return doctor(doctor, team, baseUrl);
	}

	/**
	 * The phone's contacts as doctors: status 1 not registered (invite), 2 a doctor not in the team,
	 * 3 in the team (or the doctor himself).
	 */
	private JSONArray addressBook(Accounts.Account me, JSONObject data, String baseUrl) throws Accounts.Refusal, JSONException {
		Team team = optionalTeam(me, data);
		JSONArray mobiles = data.optJSONArray("mobiles");
		JSONArray list = new JSONArray();
		for (int i = 0; mobiles != null && i < mobiles.length(); i++) {
			JSONObject contact = mobiles.getJSONObject(i);
			String mobile = contact.optString("mobile", "").replaceAll("[^0-9]", "");
			Accounts.Account doctor = byMobile(mobile);
			JSONObject item = doctor == null ? new JSONObject().put("doctorId", 0).put("mobile", mobile)
					: doctor(doctor, team, baseUrl);
			int status = doctor == null ? 1 : doctor.uid == me.uid || item.getInt("isTeamMember") == 1 ? 3 : 2;
			list.put(item.put("name", contact.optString("name", "")).put("status", status));
		}
		return list;
	}

	private JSONObject invite(Accounts.Account me, JSONObject data) throws Accounts.Refusal {
		String mobile = Accounts.required(data, "mobile");
		if (!mobile.matches("^1[0-9]{10}$")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "手机号格式不正确");
		}
		if (byMobile(mobile) != null) {
			throw new Accounts.Refusal(Accounts.ERR_REGISTERED, "该医生已注册");
		}
		invited.add(mobile);
		System.out.println("[backend] SMS to " + mobile + ": " + me.name + "邀请您加入工作团队");
		return new JSONObject();
	}

	private JSONObject details(Accounts.Account me, JSONObject data, String baseUrl) throws Accounts.Refusal, JSONException {
		Team team = team(me, data);
		Member mine = team.members.get(me.uid);
		JSONArray doctors = new JSONArray();
		for (Member member : team.members.values()) {
			Accounts.Account doctor = accounts.account(member.uid);
			doctors.put(doctor(doctor, team, baseUrl).put("workingTeamDoctorId", member.id).put("role", member.role));
		}
		return new JSONObject().put("name", team.name).put("patientCount", team.patients.size())
				.put("nodisturbingInd", mine.noDisturbing ? 1 : 0).put("teamDoctorId", mine.id).put("doctorList", doctors);
	}

	private JSONObject noDisturbing(Accounts.Account me, JSONObject data) throws Accounts.Refusal {
		int id = data.optInt("workingTeamDoctorId", 0);
		for (Team team : teams.values()) {
			Member member = team.members.get(me.uid);
			if (member != null && member.id == id) {
				member.noDisturbing = data.optInt("nodisturbingInd", 0) == 1;
				return new JSONObject();
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "团队成员不存在");
	}

	/** Whether the doctor is in a team with the other one that the patient is shared with (it sees their arrangements). */
	boolean shared(int uid, int otherUid, int patientId) {
		for (Team team : teams.values()) {
			if (team.members.containsKey(uid) && team.members.containsKey(otherUid) && team.patients.containsKey(patientId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the doctor is in the team. */
	boolean inTeam(int uid, int teamId) {
		Team team = teams.get(teamId);
		return team != null && team.members.containsKey(uid);
	}

	/** The team's shared patients as the doctor sees them (relationshipStatus 1 for his own). */
	private JSONObject sharedPatients(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		Team team = team(me, data);
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Integer> shared : team.patients.entrySet()) {
			JSONObject patient = Patients.of(accounts).patient(me, shared.getKey());
			list.put(new JSONObject().put("id", shared.getKey()).put("name", patient.getString("patientName"))
					.put("headIconPath", patient.optString("headIconPath", ""))
					.put("workingTeamDoctorId", shared.getValue())
					.put("registerStatus", patient.optInt("registerStatus", 0))
					.put("relationshipStatus", patient.optInt("relationshipStatus", 0)));
		}
		return new JSONObject().put("patientList", list);
	}

	/** doctor/working-team/add-patients: some of the doctor's own patients ("3,7") are shared with the team. */
	private JSONObject share(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		Team team = team(me, data);
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : Accounts.required(data, "patientIds").split(",")) {
			int patientId = id.trim().matches("[0-9]+") ? Integer.parseInt(id.trim()) : 0;
			if (Patients.of(accounts).patient(me, patientId).optInt("relationshipStatus") != 1) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您的患者");
			}
			ids.add(patientId);
		}
		for (int id : ids) {
			if (!team.patients.containsKey(id)) {
				team.patients.put(id, team.members.get(me.uid).id);
			}
		}
		return new JSONObject();
	}

	// ---------------------------------------------------------------- for tests

	/** The teams the doctor of the mobile is in, as doctor/working-team/list gives them, with their members' uids and shared patients' ids. */
	public JSONArray teamsOf(String mobile) throws JSONException {
		synchronized (accounts) {
			Accounts.Account doctor = byMobile(mobile);
			JSONArray list = doctor == null ? new JSONArray() : myTeams(doctor);
			for (int i = 0; i < list.length(); i++) {
				Team team = teams.get(list.getJSONObject(i).getInt("id"));
				list.getJSONObject(i).put("members", new JSONArray(team.members.keySet()))
						.put("patients", new JSONArray(team.patients.keySet()));
			}
			return list;
		}
	}

	/** The mobiles invited by SMS so far. */
	public List<String> invited() {
		synchronized (accounts) {
			return new ArrayList<String>(invited);
		}
	}
}
