// Stand-in for the app's backend: the doctor's patients, patient groups and friend applications, kept in memory, and the paths that work on them.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Patients have their own accounts (the patient app): a Person, found by id or mobile. Each doctor
 * keeps a Book: his patient groups (the first one the default) and his patients, each with what the
 * doctor keeps on him (group, remark, diagnosis, record number, ask service). Other areas look a
 * patient up with {@link #of(Accounts)} and {@link #patient(Accounts.Account, int)}; an area that
 * keeps what a patient's card shows (in-hospital date, exams not uploaded, note images) implements
 * {@link CardPart}.
 */
public class Patients extends Area {

	/** An area that adds its part to doctor/patient/get-card (inHospitalDate, unUploadExamCount, doctorNote: [url]). */
	interface CardPart {
		void fillCard(Accounts.Account doctor, int patientId, JSONObject card) throws JSONException;
	}

	static final String DEFAULT_GROUP = "未分组";

	/** A patient's own account. */
	static class Person {
		int id;
		String name;
		String mobile;
		/** 1 registered in the patient app, 0 created by a doctor only */
		int registerStatus = 1;
		int gender = 1;
		int age;
		String birthdate = "";
		String province = "";
		String city = "";
		String headIconPath = "";
	}

	/** One patient as one doctor keeps him. */
	static class Entry {
		Person person;
		int groupId;
		String remark = "";
		int diseaseId;
		String diseaseName = "";
		String diseaseTerm = "";
		String detailDiagnose = "";
		String bookNumber = "";
		String diseaseDesc = "";
		long diseaseDate;
		int askServiceInd = 1;
		/** 1 the doctor's patient (friend), 0 known to him only */
		int relationshipStatus = 1;
		/** goes up on every change: the etag the app's cache compares */
		int version = 1;
	}

	/**
	 * One doctor's groups (id -> name, the first the default), patients (id -> entry), friend
	 * applications (patient id -> the apply push's data) and the patients he created for a hospital
	 * stay (in-hospital patient id -> person).
	 */
	static class Book {
		final Map<Integer, String> groups = new LinkedHashMap<Integer, String>();
		final Map<Integer, Entry> patients = new LinkedHashMap<Integer, Entry>();
		final Map<Integer, JSONObject> applications = new LinkedHashMap<Integer, JSONObject>();
		final Map<Integer, Person> created = new LinkedHashMap<Integer, Person>();
	}

	private final Map<Integer, Person> persons = new HashMap<Integer, Person>();
	private final Map<String, Person> byMobile = new HashMap<String, Person>();
	private final Map<Integer, Book> books = new HashMap<Integer, Book>();
	/** mobiles the doctors sent an invite SMS to */
	private final List<String> invited = new ArrayList<String>();
	/** the ids of the pushed system messages not yet acknowledged */
	private final Set<Integer> unacknowledged = new HashSet<Integer>();
	private int nextPatient = 30001;
	private int nextCreated = 60001;
	private int nextGroup = 1;
	private int nextMessage = 1;

	Patients(Accounts accounts) {
		super(accounts);
	}

	/** The running backend's patient store (for the other areas' paths). */
	static Patients of(Accounts accounts) {
		for (Area area : accounts.areas) {
			if (area instanceof Patients) {
				return (Patients) area;
			}
		}
		throw new IllegalStateException("no patients area");
	}

	// ---------------------------------------------------------------- for tests

	/**
	 * A patient registered in the patient app with this mobile (made if there is none, with the
	 * name) becomes the doctor's patient in his default group; returns the patient id.
	 */
	public int addPatient(String doctorMobile, String name, String mobile) {
		synchronized (accounts) {
			Entry entry = add(book(doctor(doctorMobile)), person(name, mobile));
			return entry.person.id;
		}
	}

	/** A patient registers in the patient app with this mobile and name (nobody's patient yet); returns his id. */
	public int registerPatient(String name, String mobile) {
		synchronized (accounts) {
			Person person = person(name, mobile);
			person.registerStatus = 1;
			return person.id;
		}
	}

	/**
	 * The registered patient with this mobile (made if there is none) asks to become the doctor's
	 * patient; returns the push that tells the doctor's app (category FRIEND, msgType FRIEND_APPLY).
	 */
	public JSONObject apply(String doctorMobile, String name, String mobile, String disease, String reason)
			throws JSONException {
		synchronized (accounts) {
			Person person = person(name, mobile);
			JSONObject data = new JSONObject().put("patientId", person.id).put("patientName", person.name)
					.put("patientHeadIconPath", person.headIconPath).put("reason", reason)
					.put("diseaseName", disease).put("diseaseDate", "2017-03-01").put("diseaseDesc", reason);
			book(doctor(doctorMobile)).applications.put(person.id, data);
			int id = nextMessage++;
			unacknowledged.add(id);
			return new JSONObject().put("id", id).put("category", "FRIEND").put("msgType", "FRIEND_APPLY")
					.put("data", data);
		}
	}

	/** Whether the pushed message was acknowledged (system-message/receive-msg-feedback). */
	public boolean acknowledged(int messageId) {
		synchronized (accounts) {
			return messageId > 0 && messageId < nextMessage && !unacknowledged.contains(messageId);
		}
	}

	/** How many invite SMS went to the mobile. */
	public int invitesSent(String mobile) {
		synchronized (accounts) {
			int count = 0;
			for (String sent : invited) {
				count += sent.equals(mobile) ? 1 : 0;
			}
			return count;
		}
	}

	/** The patients the doctor created for a hospital stay (see createdPatients). */
	public JSONArray getCreatedPatients(String doctorMobile) throws JSONException {
		synchronized (accounts) {
			return createdPatients(doctor(doctorMobile));
		}
	}

	/** The doctor's groups as doctor/group/list gives them. */
	public JSONArray getGroups(String doctorMobile) throws JSONException {
		synchronized (accounts) {
			return groups(book(doctor(doctorMobile)));
		}
	}

	/** The patient as doctor/patient/get-info gives it to the doctor, or null if there is no such patient. */
	public JSONObject getPatient(String doctorMobile, int patientId) throws JSONException {
		synchronized (accounts) {
			Person person = persons.get(patientId);
			return person == null ? null : json(book(doctor(doctorMobile)), person);
		}
	}

	private Accounts.Account doctor(String mobile) {
		try {
			JSONObject profile = accounts.profile(mobile, "");
			if (profile == null) {
				throw new IllegalArgumentException("no doctor " + mobile);
			}
			return accounts.account(profile.getInt("uuid"));
		} catch (JSONException | Accounts.Refusal e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The person with the mobile, made (registered) if there is none. */
	private Person person(String name, String mobile) {
		Person person = byMobile.get(mobile);
		if (person == null) {
			person = new Person();
			person.id = nextPatient++;
			person.name = name;
			person.mobile = mobile;
			persons.put(person.id, person);
			byMobile.put(mobile, person);
		}
		return person;
	}

	// ---------------------------------------------------------------- for the other areas

	/**
	 * The patient as the doctor sees him (doctor/patient/get-info; relationshipStatus 1 for his own
	 * patient); refuses an unknown id with the message the app shows.
	 */
	JSONObject patient(Accounts.Account doctor, int patientId) throws Accounts.Refusal, JSONException {
		Person person = Accounts.found(persons.get(patientId), "患者不存在");
		return json(book(doctor), person);
	}

	/** The doctor's own patient (relationshipStatus 1) of this id, refused otherwise. */
	JSONObject ownPatient(Accounts.Account doctor, int patientId) throws Accounts.Refusal, JSONException {
		JSONObject patient = patient(doctor, patientId);
		if (patient.optInt("relationshipStatus") != 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "该患者不是您的患者");
		}
		return patient;
	}

	/** The doctor's own patients (relationshipStatus 1), as doctor/patient/list gives them. */
	JSONArray patients(Accounts.Account doctor) throws JSONException {
		Book book = book(doctor);
		JSONArray list = new JSONArray();
		for (Entry entry : book.patients.values()) {
			if (entry.relationshipStatus == 1) {
				list.put(json(book, entry.person));
			}
		}
		return list;
	}

	/**
	 * The patients the doctor created for a hospital stay: inHospitalPatientId, patientId (0 until he
	 * registers in the patient app), registerStatus, name, mobile.
	 */
	JSONArray createdPatients(Accounts.Account doctor) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Person> created : book(doctor).created.entrySet()) {
			list.put(registerStatus(created).put("name", created.getValue().name)
					.put("mobile", created.getValue().mobile));
		}
		return list;
	}

	// ---------------------------------------------------------------- paths

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "doctor/patient/list-pids-etags":
				return Accounts.list(etags(book(accounts.session(data))));
			case "doctor/patient/list":
				return list(book(accounts.session(data)), data.optString("patientIds", ""));
			case "doctor/patient/get-info":
				return patient(accounts.session(data), data.optInt("patientId", 0));
			case "doctor/patient/get-card":
				return card(accounts.session(data), data.optInt("patientId", 0), data.optInt("inHospitalPatientId", 0));
			case "doctor/group/list":
				return Accounts.list(groups(book(accounts.session(data))));
			case "doctor/patient/find-mobile":
				return Accounts.list(findMobiles(book(accounts.session(data)), data.optJSONArray("mobiles")));
			case "doctor/patient/add":
				return addById(accounts.session(data), data.optInt("patientId", 0));
			case "doctor/patient/invite":
				return invite(accounts.session(data), data.optString("mobile", "").trim());
			case "doctor/patient/agree-apply":
				return answerApply(accounts.session(data), data.optInt("patientId", 0), true);
			case "doctor/patient/reject-apply":
				return answerApply(accounts.session(data), data.optInt("patientId", 0), false);
			case "doctor/patient/delete":
				own(book(accounts.session(data)), data.optInt("patientId", 0)).relationshipStatus = 0;
				return new JSONObject();
			case "doctor/patient/update-remark":
				changed(accounts.session(data), data).remark = data.optString("remark", "").trim();
				return new JSONObject();
			case "doctor/patient/update-patient-book-number":
				changed(accounts.session(data), data).bookNumber = data.optString("patientBookNumber", "").trim();
				return new JSONObject();
			case "doctor/patient/update-detail-diagnose":
				changed(accounts.session(data), data).detailDiagnose = data.optString("detailDiagnose", "").trim();
				return new JSONObject();
			case "doctor/patient/update-disease":
				return updateDisease(accounts.session(data), data);
			case "doctor/patient/update-ask-service":
				return updateAskService(accounts.session(data), data);
			case "doctor/patient/update-group":
				return updateGroup(accounts.session(data), data);
			case "doctor/group/save":
				return saveGroup(book(accounts.session(data)), data);
			case "doctor/group/delete":
				return deleteGroup(book(accounts.session(data)), data.optInt("id", 0));
			case "disease/list":
				return Accounts.list(accounts.catalogue.diseases(new HashSet<Integer>()));
			case "doctor/in-hospital/patient/create-patient":
				return create(accounts.session(data), data);
			case "doctor/in-hospital/patient/delete-patient":
				return deleteCreated(book(accounts.session(data)), data.optInt("inHospitalPatientId", 0));
			case "doctor/in-hospital/patient/list-patient":
				return Accounts.list(pickList(accounts.session(data)));
			case "doctor/in-hospital/patient/communicate-patient":
				return registerStatus(created(book(accounts.session(data)), data.optInt("inHospitalPatientId", 0)));
			case "system-message/receive-msg-feedback":
				// Only the messages pushed from here; others are another area's.
				accounts.session(data);
				return unacknowledged.remove(data.optInt("msgId", 0)) ? new JSONObject() : null;
			default:
				return null;
		}
	}

	/** The doctor's own patient with the id; refuses an id that is none. */
	private static Entry own(Book book, int patientId) throws Accounts.Refusal {
		Entry entry = book.patients.get(patientId);
		if (entry == null || entry.relationshipStatus != 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您的患者");
		}
		return entry;
	}

	/** The doctor's own patient named by data.patientId, about to change (his etag goes up). */
	private Entry changed(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal {
		Entry entry = own(book(doctor), data.optInt("patientId", 0));
		entry.version++;
		return entry;
	}

	private JSONObject invite(Accounts.Account doctor, String mobile) throws Accounts.Refusal {
		if (!mobile.matches("^1[0-9]{10}$")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "手机号格式不正确");
		}
		Person person = byMobile.get(mobile);
		if (person != null && person.registerStatus == 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "该患者已注册");
		}
		invited.add(mobile);
		System.out.println("[backend] SMS to " + mobile + ": " + doctor.name + "医生邀请您使用患者端");
		return new JSONObject();
	}

	/** doctor/patient/agree-apply and reject-apply: answers the patient's pending application. */
	private JSONObject answerApply(Accounts.Account doctor, int patientId, boolean agree) throws Accounts.Refusal {
		Book book = book(doctor);
		JSONObject application = Accounts.found(book.applications.remove(patientId), "没有该患者的申请");
		if (agree) {
			// What the patient wrote about his illness stays with him.
			Entry entry = add(book, persons.get(patientId));
			entry.diseaseDesc = application.optString("diseaseDesc", "");
			try {
				entry.diseaseDate = new SimpleDateFormat("yyyy-MM-dd").parse(application.optString("diseaseDate", "")).getTime();
			} catch (ParseException e) {
				entry.diseaseDate = 0;
			}
		}
		return new JSONObject();
	}

	private JSONObject updateDisease(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal {
		String name = Accounts.found(accounts.catalogue.diseaseName(data.optInt("diseaseId", 0)), "疾病不存在");
		Entry entry = changed(doctor, data);
		entry.diseaseId = data.optInt("diseaseId", 0);
		entry.diseaseName = name;
		entry.diseaseTerm = data.optString("diseaseTerm", "").trim();
		return new JSONObject();
	}

	private JSONObject updateAskService(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal {
		int ind = data.optInt("askServiceInd", -1);
		if (ind != 0 && ind != 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 askServiceInd");
		}
		changed(doctor, data).askServiceInd = ind;
		return new JSONObject();
	}

	private JSONObject updateGroup(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal {
		Book book = book(doctor);
		int groupId = data.optInt("groupId", 0);
		if (!book.groups.containsKey(groupId)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "分组不存在");
		}
		changed(doctor, data).groupId = groupId;
		return new JSONObject();
	}

	/** doctor/group/save: a new group, or (with id) a new name for one; answers its id. */
	private JSONObject saveGroup(Book book, JSONObject data) throws Accounts.Refusal, JSONException {
		String name = Accounts.required(data, "name");
		int id = data.has("id") ? data.optInt("id", 0) : nextGroup++;
		if (data.has("id") && (!book.groups.containsKey(id) || id == defaultGroup(book))) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "分组不存在");
		}
		for (Map.Entry<Integer, String> group : book.groups.entrySet()) {
			if (group.getValue().equals(name) && group.getKey() != id) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "分组名称已存在");
			}
		}
		book.groups.put(id, name);
		for (Entry entry : book.patients.values()) {
			entry.version += entry.groupId == id ? 1 : 0;
		}
		return new JSONObject().put("id", id);
	}

	/** doctor/group/delete: the group's patients move to the default group. */
	private JSONObject deleteGroup(Book book, int id) throws Accounts.Refusal {
		if (id == defaultGroup(book)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "默认分组不能删除");
		}
		Accounts.found(book.groups.remove(id), "分组不存在");
		for (Entry entry : book.patients.values()) {
			if (entry.groupId == id) {
				entry.groupId = defaultGroup(book);
				entry.version++;
			}
		}
		return new JSONObject();
	}

	/**
	 * doctor/in-hospital/patient/create-patient: a patient the doctor records by name and mobile for a
	 * hospital stay (the patient app's account with that mobile if there is one).
	 */
	private JSONObject create(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal, JSONException {
		String name = Accounts.required(data, "name");
		String mobile = data.optString("mobile", "").trim();
		if (!mobile.matches("^1[0-9]{10}$")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "手机号格式不正确");
		}
		Person person = byMobile.get(mobile);
		if (person == null) {
			person = person(name, mobile);
			person.registerStatus = 0;
		}
		Book book = book(doctor);
		for (Map.Entry<Integer, Person> created : book.created.entrySet()) {
			if (created.getValue() == person) {
				return registerStatus(created.getKey(), person);
			}
		}
		int id = nextCreated++;
		book.created.put(id, person);
		return registerStatus(id, person);
	}

	private static Map.Entry<Integer, Person> created(Book book, int inHospitalPatientId) throws Accounts.Refusal {
		for (Map.Entry<Integer, Person> created : book.created.entrySet()) {
			if (created.getKey() == inHospitalPatientId) {
				return created;
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "患者不存在");
	}

	private static JSONObject registerStatus(Map.Entry<Integer, Person> created) throws JSONException {
		return registerStatus(created.getKey(), created.getValue());
	}

	/** An in-hospital patient's ids: patientId only once he is registered in the patient app. */
	private static JSONObject registerStatus(int inHospitalPatientId, Person person) throws JSONException {
		return new JSONObject().put("inHospitalPatientId", inHospitalPatientId)
				.put("registerStatus", person.registerStatus)
				.put("patientId", person.registerStatus == 1 ? person.id : 0);
	}

	/**
	 * doctor/in-hospital/patient/list-patient: the doctor's patients (by patientId) and the ones he
	 * created for a stay (by inHospitalPatientId), to pick one from.
	 */
	private JSONArray pickList(Accounts.Account doctor) throws JSONException {
		Book book = book(doctor);
		JSONArray list = new JSONArray();
		for (Entry entry : book.patients.values()) {
			if (entry.relationshipStatus == 1) {
				list.put(pickItem(entry.person.id, 0, entry.person));
			}
		}
		for (Map.Entry<Integer, Person> created : book.created.entrySet()) {
			Entry entry = book.patients.get(created.getValue().id);
			if (entry == null || entry.relationshipStatus != 1) {
				list.put(pickItem(0, created.getKey(), created.getValue()));
			}
		}
		return list;
	}

	private static JSONObject pickItem(int patientId, int inHospitalPatientId, Person person) throws JSONException {
		return new JSONObject().put("patientId", patientId).put("inHospitalPatientId", inHospitalPatientId)
				.put("patientName", person.name).put("patientHeadIconPath", person.headIconPath)
				.put("patientMobile", person.mobile);
	}

	private static JSONObject deleteCreated(Book book, int inHospitalPatientId) throws Accounts.Refusal {
		book.created.remove(created(book, inHospitalPatientId).getKey());
		return new JSONObject();
	}

	private Book book(Accounts.Account doctor) {
		Book book = books.get(doctor.uid);
		if (book == null) {
			book = new Book();
			book.groups.put(nextGroup++, DEFAULT_GROUP);
			books.put(doctor.uid, book);
		}
		return book;
	}

	private static int defaultGroup(Book book) {
		return book.groups.keySet().iterator().next();
	}

	/** Makes the person the doctor's patient (in the default group if new); returns his entry. */
	private Entry add(Book book, Person person) {
		Entry entry = book.patients.get(person.id);
		if (entry == null) {
			entry = new Entry();
			entry.person = person;
			entry.groupId = defaultGroup(book);
			book.patients.put(person.id, entry);
		} else if (entry.relationshipStatus != 1) {
			entry.relationshipStatus = 1;
			entry.version++;
		}
		return entry;
	}

	private JSONObject json(Book book, Person person) throws JSONException {
		Entry entry = book.patients.get(person.id);
		JSONObject json = new JSONObject();
		json.put("id", person.id);
		json.put("patientName", person.name);
		json.put("mobile", person.mobile);
		json.put("gender", person.gender);
		json.put("age", person.age);
		json.put("headIconPath", person.headIconPath);
		json.put("birthdate", person.birthdate);
		json.put("province", person.province);
		json.put("city", person.city);
		json.put("registerStatus", person.registerStatus);
		json.put("relation", 1);
		json.put("feature", 1);
		if (entry == null) {
			return json.put("relationshipStatus", 0).put("addPatientInd", 0).put("askServiceInd", 0);
		}
		json.put("relationshipStatus", entry.relationshipStatus);
		json.put("addPatientInd", entry.relationshipStatus);
		json.put("groupId", entry.groupId);
		json.put("groupName", book.groups.get(entry.groupId));
		json.put("remark", entry.remark);
		json.put("diseaseId", entry.diseaseId);
		json.put("diseaseName", entry.diseaseName);
		json.put("diseaseTerm", entry.diseaseTerm);
		json.put("detailDiagnose", entry.detailDiagnose);
		json.put("patientBookNumber", entry.bookNumber);
		json.put("diseaseDesc", entry.diseaseDesc);
		json.put("diseaseDate", entry.diseaseDate);
		json.put("askServiceInd", entry.askServiceInd);
		json.put("etag", String.valueOf(entry.version));
		return json;
	}

	/**
	 * doctor/patient/get-card: the patient's summary (by patient id, or by in-hospital patient id for
	 * one the doctor created), with the parts the other areas keep.
	 */
	private JSONObject card(Accounts.Account doctor, int patientId, int inHospitalPatientId)
			throws Accounts.Refusal, JSONException {
		if (patientId == 0 && inHospitalPatientId != 0) {
			patientId = created(book(doctor), inHospitalPatientId).getValue().id;
		}
		JSONObject patient = patient(doctor, patientId);
		JSONObject card = new JSONObject();
		for (String key : new String[]{"mobile", "headIconPath", "groupId", "diseaseTerm", "registerStatus",
				"relationshipStatus"}) {
			card.put(key, patient.opt(key));
		}
		card.put("name", patient.getString("patientName"));
		card.put("disease", patient.optString("diseaseName", ""));
		card.put("group", patient.optString("groupName", ""));
		for (Area area : accounts.areas) {
			if (area instanceof CardPart) {
				((CardPart) area).fillCard(doctor, patientId, card);
			}
		}
		return card;
	}

	private static JSONArray etags(Book book) throws JSONException {
		JSONArray list = new JSONArray();
		for (Entry entry : book.patients.values()) {
			if (entry.relationshipStatus == 1) {
				list.put(new JSONObject().put("id", entry.person.id).put("etag", String.valueOf(entry.version)));
			}
		}
		return list;
	}

	/** doctor/patient/list: the doctor's patients among the ids given ("3,7"). */
	private JSONObject list(Book book, String patientIds) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : patientIds.split(",")) {
			Entry entry = id.trim().matches("[0-9]+") ? book.patients.get(Integer.parseInt(id.trim())) : null;
			if (entry != null && entry.relationshipStatus == 1) {
				list.put(json(book, entry.person));
			}
		}
		return Accounts.list(list);
	}

	private static JSONArray groups(Book book) throws JSONException {
		JSONArray list = new JSONArray();
		int defaultId = defaultGroup(book);
		for (Map.Entry<Integer, String> group : book.groups.entrySet()) {
			list.put(new JSONObject().put("id", group.getKey()).put("name", group.getValue())
					.put("isDefault", group.getKey() == defaultId ? 1 : 0));
		}
		return list;
	}

	/**
	 * doctor/patient/find-mobile: for each {mobile} the patient with it; status 1 not registered
	 * (invite him), 2 registered, 3 already the doctor's patient.
	 */
	private JSONArray findMobiles(Book book, JSONArray mobiles) throws Accounts.Refusal, JSONException {
		if (mobiles == null || mobiles.length() == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 mobiles");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < mobiles.length(); i++) {
			JSONObject asked = mobiles.optJSONObject(i);
			String mobile = asked == null ? "" : asked.optString("mobile", "").trim();
			Person person = byMobile.get(mobile);
			JSONObject found = new JSONObject().put("mobile", mobile);
			if (person == null || person.registerStatus == 0) {
				found.put("status", 1).put("name", asked == null ? "" : asked.optString("name", ""));
			} else {
				Entry entry = book.patients.get(person.id);
				String name = asked.optString("name", "");
				found.put("patientId", person.id).put("name", name.length() > 0 ? name : person.name)
						.put("patientName", person.name)
						.put("headIconPath", person.headIconPath)
						.put("diseaseName", entry == null ? "" : entry.diseaseName)
						.put("status", entry != null && entry.relationshipStatus == 1 ? 3 : 2);
			}
			list.put(found);
		}
		return list;
	}

	/** doctor/patient/add: the registered patient with the id becomes the doctor's patient. */
	private JSONObject addById(Accounts.Account doctor, int patientId) throws Accounts.Refusal, JSONException {
		Person person = Accounts.found(persons.get(patientId), "患者不存在");
		Book book = book(doctor);
		add(book, person);
		return json(book, person);
	}
}
