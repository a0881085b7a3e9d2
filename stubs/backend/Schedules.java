// Stand-in for the app's backend: in-hospital arrangements and the doctor's schedule, kept in memory, and the paths that work on them.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An arrangement admits a patient (one of the doctor's, by patient id, or one he created for a stay,
 * by in-hospital patient id) on a day: arranged (status 2) until the doctor confirms him in hospital
 * (status 1). A patient's card shows his next admission day. The schedule holds the doctor's
 * calendar entries. (Patients' appointments are the Consults area's.)
 */
public class Schedules extends Area implements Patients.CardPart {

	static class Arrangement {
		int id;
		/** the doctor who made it */
		int uid;
		int patientId;
		int inHospitalPatientId;
		String date;
		int remindDay;
		String remark = "";
		/** 2 arranged, 1 confirmed in hospital */
		int status = 2;
		/** SMS notices sent to the patient */
		int notices;
	}

	private final Map<Integer, Arrangement> arrangements = new LinkedHashMap<Integer, Arrangement>();
	/** calendar entry id -> {uid, entry as doctor/calendar/list gives it} */
	private final Map<Integer, Object[]> entries = new LinkedHashMap<Integer, Object[]>();
	private int nextArrangement = 1;
	private int nextEntry = 1;

	Schedules(Accounts accounts) {
		super(accounts);
	}

	// ---------------------------------------------------------------- for tests

	/** The doctor arranges a stay for his patient on the day (yyyy-MM-dd); returns its id. */
	public int arrange(String doctorMobile, int patientId, String date, String remark) throws JSONException {
		synchronized (accounts) {
			try {
				return save(doctor(doctorMobile), new JSONObject().put("patientId", patientId).put("date", date)
						.put("remark", remark)).getInt("id");
			} catch (Accounts.Refusal e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}
	}

	/** The doctor's arrangements as get-details gives them, with the SMS notices sent (notices). */
	public JSONArray getArrangements(String doctorMobile) throws JSONException {
		synchronized (accounts) {
			Accounts.Account doctor = doctor(doctorMobile);
			JSONArray list = new JSONArray();
			for (Arrangement arrangement : arrangements.values()) {
				JSONObject record = arrangement.uid == doctor.uid ? record(arrangement) : null;
				if (record != null) {
					list.put(record.put("notices", arrangement.notices));
				}
			}
			return list;
		}
	}

	/** The doctor's calendar entries. */
	public JSONArray getSchedules(String doctorMobile) {
		synchronized (accounts) {
			int uid = doctor(doctorMobile).uid;
			JSONArray list = new JSONArray();
			for (Object[] entry : entries.values()) {
				if ((Integer) entry[0] == uid) {
					list.put(entry[1]);
				}
			}
			return list;
		}
	}

	private Accounts.Account doctor(String mobile) {
		try {
			return accounts.account(accounts.profile(mobile, "").getInt("uuid"));
		} catch (JSONException | Accounts.Refusal | NullPointerException e) {
			throw new IllegalArgumentException("no doctor " + mobile, e);
		}
	}

	// ---------------------------------------------------------------- for the other areas

	/** The patient's next admission day (the first one not yet confirmed), "" if none. */
	@Override
	public void fillCard(Accounts.Account doctor, int patientId, JSONObject card) throws JSONException {
		String next = "";
		for (Arrangement arrangement : arrangements.values()) {
			JSONObject record = arrangement.uid == doctor.uid && arrangement.status == 2 ? record(arrangement) : null;
			if (record != null && record.getString("patientMobile").equals(card.optString("mobile"))
					&& (next.length() == 0 || arrangement.date.compareTo(next) < 0)) {
				next = arrangement.date;
			}
		}
		card.put("inHospitalDate", next);
	}

	/**
	 * doctor/in-hospital/patient/list-team: the team's arrangements by day (those its members made
	 * for the patients shared with it), between data.startDate and data.endDate.
	 */
	JSONArray teamDays(Iterable<Integer> members, Iterable<Integer> patients, JSONObject data)
			throws Accounts.Refusal, JSONException {
		List<Arrangement> shown = new ArrayList<Arrangement>();
		for (Arrangement arrangement : arrangements.values()) {
			JSONObject record = contains(members, arrangement.uid) ? record(arrangement) : null;
			if (record != null && contains(patients, record.getInt("patientId"))) {
				shown.add(arrangement);
			}
		}
		return days(shown, data);
	}

	private static boolean contains(Iterable<Integer> ids, int id) {
		for (int each : ids) {
			if (each == id) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- paths

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "doctor/in-hospital/patient/list": {
				Accounts.Account me = accounts.session(data);
				List<Arrangement> mine = new ArrayList<Arrangement>();
				for (Arrangement arrangement : arrangements.values()) {
					if (arrangement.uid == me.uid) {
						mine.add(arrangement);
					}
				}
				return Accounts.list(days(mine, data));
			}
			case "doctor/in-hospital/patient/save-or-update":
				return save(accounts.session(data), data);
			case "doctor/in-hospital/patient/get-details": {
				return Accounts.found(record(arrangement(accounts.session(data), data)), "患者不存在");
			}
			case "doctor/in-hospital/patient/delete":
				arrangements.remove(arrangement(accounts.session(data), data).id);
				return new JSONObject();
			case "doctor/in-hospital/patient/confirm":
				arrangement(accounts.session(data), data).status = 1;
				return new JSONObject();
			case "doctor/in-hospital/patient/send-message":
				return notice(accounts.session(data), arrangement(accounts.session(data), data));
			case "doctor/patient/list-in-hospital":
				return Accounts.list(stays(accounts.session(data), data));
			case "doctor/calendar/list":
				return Accounts.list(schedule(accounts.session(data), data));
			case "doctor/calendar/save":
				return saveEntry(accounts.session(data), data);
			default:
				return null;
		}
	}

	/** data[key] as a day (yyyy-MM-dd); refuses a missing or malformed one. */
	private static String date(JSONObject data, String key) throws Accounts.Refusal {
		String date = Accounts.required(data, key);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			format.parse(date);
		} catch (ParseException e) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "日期格式不正确");
		}
		if (!date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "日期格式不正确");
		}
		return date;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * The arrangement as the app reads it, its patient seen by the doctor who made it; null when the
	 * patient is gone (a patient created for a stay and deleted since).
	 */
	private JSONObject record(Arrangement arrangement) throws JSONException {
		Accounts.Account owner;
		JSONObject patient = null;
		try {
			owner = accounts.account(arrangement.uid);
			if (arrangement.inHospitalPatientId > 0) {
				JSONArray list = Patients.of(accounts).createdPatients(owner);
				for (int i = 0; i < list.length(); i++) {
					JSONObject created = list.getJSONObject(i);
					if (created.getInt("inHospitalPatientId") == arrangement.inHospitalPatientId) {
						patient = created.getInt("patientId") > 0
								? Patients.of(accounts).patient(owner, created.getInt("patientId"))
								: new JSONObject().put("id", 0).put("patientName", created.getString("name"))
										.put("mobile", created.getString("mobile")).put("relationshipStatus", 0);
					}
				}
			} else {
				patient = Patients.of(accounts).patient(owner, arrangement.patientId);
			}
		} catch (Accounts.Refusal gone) {
			return null;
		}
		if (patient == null) {
			return null;
		}
		boolean overdue = arrangement.status == 2 && arrangement.date.compareTo(today()) < 0;
		return new JSONObject().put("id", arrangement.id).put("patientId", patient.getInt("id"))
				.put("inHospitalPatientId", arrangement.inHospitalPatientId)
				.put("patientName", patient.getString("patientName"))
				.put("patientHeadIconPath", patient.optString("headIconPath", ""))
				.put("patientMobile", patient.getString("mobile")).put("date", arrangement.date)
				.put("remindDay", arrangement.remindDay).put("status", arrangement.status)
				.put("relationshipStatus", patient.getInt("relationshipStatus"))
				.put("createStatus", arrangement.inHospitalPatientId > 0 ? 1 : 0)
				.put("isOverdue", overdue ? 1 : 0).put("remark", arrangement.remark);
	}

	/** The arrangements between data.startDate and data.endDate, by day: {date, hasOverdue, inHospitalList}. */
	private JSONArray days(List<Arrangement> shown, JSONObject data) throws Accounts.Refusal, JSONException {
		String start = date(data, "startDate");
		String end = date(data, "endDate");
		Map<String, JSONObject> days = new TreeMap<String, JSONObject>();
		for (Arrangement arrangement : shown) {
			JSONObject record = record(arrangement);
			if (record == null || arrangement.date.compareTo(start) < 0 || arrangement.date.compareTo(end) > 0) {
				continue;
			}
			JSONObject day = days.get(arrangement.date);
			if (day == null) {
				day = new JSONObject().put("date", arrangement.date).put("hasOverdue", 0)
						.put("inHospitalList", new JSONArray());
				days.put(arrangement.date, day);
			}
			day.getJSONArray("inHospitalList").put(record);
			day.put("hasOverdue", Math.max(day.getInt("hasOverdue"), record.getInt("isOverdue")));
		}
		return new JSONArray(days.values());
	}

	/** The arrangement data.id that the doctor made, or that his team sees; refuses any other. */
	private Arrangement arrangement(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		Arrangement arrangement = arrangements.get(data.optInt("id", 0));
		JSONObject record = arrangement == null ? null : record(arrangement);
		if (arrangement == null || arrangement.uid != me.uid && (record == null
				|| !teams().shared(me.uid, arrangement.uid, record.getInt("patientId")))) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "住院安排不存在");
		}
		return arrangement;
	}

	private Teams teams() {
		for (Area area : accounts.areas) {
			if (area instanceof Teams) {
				return (Teams) area;
			}
		}
		throw new IllegalStateException("no teams area");
	}

	/** doctor/in-hospital/patient/save-or-update: a new arrangement, or (with id) changes to one; answers its id. */
	private JSONObject save(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		Arrangement saved = new Arrangement();
		saved.patientId = Math.max(0, data.optInt("patientId", 0));
		saved.inHospitalPatientId = Math.max(0, data.optInt("inHospitalPatientId", 0));
		if (saved.patientId == 0 && saved.inHospitalPatientId == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择患者");
		}
		saved.date = date(data, "date");
		saved.remindDay = Math.max(0, data.optInt("remindDay", 0));
		saved.remark = data.optString("remark", "").trim();
		if (data.has("id")) {
			Arrangement old = arrangement(me, data);
			saved.id = old.id;
			saved.uid = old.uid;
			saved.status = old.status;
			saved.notices = old.notices;
		} else {
			saved.id = nextArrangement;
			saved.uid = me.uid;
		}
		Accounts.found(record(saved), "患者不存在");
		nextArrangement += saved.id == nextArrangement ? 1 : 0;
		arrangements.put(saved.id, saved);
		return new JSONObject().put("id", saved.id);
	}

	/** doctor/in-hospital/patient/send-message: an SMS tells the patient the day of his stay. */
	private JSONObject notice(Accounts.Account me, Arrangement arrangement) throws JSONException {
		JSONObject record = record(arrangement);
		arrangement.notices++;
		System.out.println("[backend] SMS to " + record.getString("patientMobile") + ": " + me.name + "医生已为您安排"
				+ arrangement.date + "入院");
		return new JSONObject();
	}

	/**
	 * doctor/patient/list-in-hospital: the stays the doctor arranged for the patient (data.patientId,
	 * or data.inHospitalPatientId for one he created for a stay; one person, either way).
	 */
	private JSONArray stays(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		String mobile = null;
		if (data.optInt("patientId", 0) > 0) {
			mobile = Patients.of(accounts).patient(me, data.optInt("patientId", 0)).getString("mobile");
		}
		JSONArray list = Patients.of(accounts).createdPatients(me);
		for (int i = 0; i < list.length(); i++) {
			JSONObject created = list.getJSONObject(i);
			if (mobile == null && created.getInt("inHospitalPatientId") == data.optInt("inHospitalPatientId", 0)) {
				mobile = created.getString("mobile");
			}
		}
		if (mobile == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "患者不存在");
		}
		Map<String, JSONObject> stays = new TreeMap<String, JSONObject>();
		for (Arrangement arrangement : arrangements.values()) {
			JSONObject record = arrangement.uid == me.uid ? record(arrangement) : null;
			if (record != null && record.getString("patientMobile").equals(mobile)) {
				stays.put(arrangement.date + "#" + arrangement.id, new JSONObject().put("inHospitalId", arrangement.id)
						.put("name", record.getString("patientName")).put("date", arrangement.date)
						.put("status", arrangement.status)
						.put("inHospitalPatientId", arrangement.inHospitalPatientId));
			}
		}
		return new JSONArray(stays.values());
	}

	/** The start of the day (yyyy-MM-dd) in this machine's time, plus the days. */
	private static long dayStart(String date, int plusDays) throws Accounts.Refusal {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "日期格式不正确");
		}
		calendar.add(Calendar.DAY_OF_MONTH, plusDays);
		return calendar.getTimeInMillis();
	}

	/** doctor/calendar/list: the doctor's entries that take place between data.startDate and data.endDate. */
	private JSONArray schedule(Accounts.Account me, JSONObject data) throws Accounts.Refusal {
		long start = dayStart(date(data, "startDate"), 0);
		long end = dayStart(date(data, "endDate"), 1);
		Map<String, JSONObject> shown = new TreeMap<String, JSONObject>();
		for (Map.Entry<Integer, Object[]> entry : entries.entrySet()) {
			JSONObject json = (JSONObject) entry.getValue()[1];
			if ((Integer) entry.getValue()[0] == me.uid && json.optLong("startTime") < end && json.optLong("endTime") >= start) {
				shown.put(String.format("%020d#%d", json.optLong("startTime"), entry.getKey()), json);
			}
		}
		return new JSONArray(shown.values());
	}

	/** doctor/calendar/save: a new entry, or (with id) changes to one; answers its id. */
	private JSONObject saveEntry(Accounts.Account me, JSONObject data) throws Accounts.Refusal, JSONException {
		String title = Accounts.required(data, "title");
		long start = data.optLong("startTime", 0);
		long end = data.optLong("endTime", 0);
		if (start <= 0 || end <= 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 startTime");
		}
		if (start > end) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "结束时间不能早于开始时间");
		}
		int patientId = data.optInt("patientId", 0);
		String patientName = "";
		if (patientId > 0) {
			patientName = Patients.of(accounts).patient(me, patientId).getString("patientName");
		}
		int id = data.has("id") ? data.optInt("id", 0) : nextEntry++;
		if (data.has("id") && (!entries.containsKey(id) || (Integer) entries.get(id)[0] != me.uid)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "日程不存在");
		}
		JSONObject entry = new JSONObject().put("id", id).put("patientId", patientId).put("patientName", patientName)
				.put("title", title).put("startTime", start).put("endTime", end)
				.put("remindPatientTime", data.optInt("remindPatientTime", 0))
				.put("remindMeTime", data.optInt("remindMeTime", 0)).put("remark", data.optString("remark", "").trim());
		entries.put(id, new Object[]{me.uid, entry});
		return new JSONObject().put("id", id);
	}
}
