// Stand-in for the app's backend: the doctor's patients, patient groups and friend applications, kept in memory, and the paths that work on them.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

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

	/** One doctor's groups (id -> name, the first the default) and patients (id -> entry). */
	static class Book {
		final Map<Integer, String> groups = new LinkedHashMap<Integer, String>();
		final Map<Integer, Entry> patients = new LinkedHashMap<Integer, Entry>();
	}

	private final Map<Integer, Person> persons = new HashMap<Integer, Person>();
	private final Map<String, Person> byMobile = new HashMap<String, Person>();
	private final Map<Integer, Book> books = new HashMap<Integer, Book>();
	private int nextPatient = 30001;
	private int nextGroup = 1;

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

	/** A patient registered in the patient app with this mobile and name, nobody's patient yet; returns his id. */
	public int registerPatient(String name, String mobile) {
		synchronized (accounts) {
			return person(name, mobile).id;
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
		Person person = persons.get(patientId);
		if (person == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "患者不存在");
		}
		return json(book(doctor), person);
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
				return card(accounts.session(data), data.optInt("patientId", 0));
			case "doctor/group/list":
				return Accounts.list(groups(book(accounts.session(data))));
			case "doctor/patient/find-mobile":
				return Accounts.list(findMobiles(book(accounts.session(data)), data.optJSONArray("mobiles")));
			case "doctor/patient/add":
				return addById(accounts.session(data), data.optInt("patientId", 0));
			default:
				return null;
		}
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
		json.put("registerStatus", person.registerStatus);
		json.put("relation", 1);
		json.put("feature", 1);
		if (entry == null) {
			return json.put("relationshipStatus", 0).put("addPatientInd", 1).put("askServiceInd", 0);
		}
		json.put("relationshipStatus", entry.relationshipStatus);
		json.put("addPatientInd", entry.relationshipStatus == 1 ? 0 : 1);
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

	/** doctor/patient/get-card: the patient's summary, with the parts the other areas keep. */
	private JSONObject card(Accounts.Account doctor, int patientId) throws Accounts.Refusal, JSONException {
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
				found.put("patientId", person.id).put("name", person.name).put("patientName", person.name)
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
		Person person = persons.get(patientId);
		if (person == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "患者不存在");
		}
		Book book = book(doctor);
		add(book, person);
		return json(book, person);
	}
}
