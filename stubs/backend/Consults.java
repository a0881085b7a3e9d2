// Stand-in for the app's backend: online-consult questions and answers, paid consult orders and pharmacy consultations, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questions and pharmacy consultations come from patients (a test adds them); reserve records and
 * pending appointments belong to one doctor. Drug catalogue: two categories with two kinds each.
 */
public class Consults extends Area {

	/** First-level departments a doctor can have pharmacy consultations recommended from. */
	private static final String[] TOTAL_DEPARTMENTS = {"内科", "外科", "儿科", "妇产科", "皮肤科"};

	/** {id, name, parent id}; a parent id of 0 marks a category. */
	private static final Object[][] CATEGORIES = {{1, "西药", 0}, {11, "抗感染药", 1}, {12, "心血管用药", 1},
			{2, "中成药", 0}, {21, "感冒用药", 2}, {22, "消化用药", 2}};

	/** {skuId, name, common name, specification, unit, maker, usage, category id} */
	private static final Object[][] DRUGS = {
			{1001, "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "盒", "示范制药一厂", "口服，一次2粒，一日3次", 11},
			{1002, "头孢克肟片", "头孢克肟", "0.1g*6片", "盒", "示范制药二厂", "口服，一次1片，一日2次", 11},
			{1003, "硝苯地平缓释片", "硝苯地平", "20mg*30片", "盒", "示范制药一厂", "口服，一次1片，一日2次", 12},
			{1004, "感冒清热颗粒", "感冒清热颗粒", "12g*10袋", "盒", "示范中药厂", "开水冲服，一次1袋，一日2次", 21},
			{1005, "健胃消食片", "健胃消食片", "0.8g*32片", "瓶", "示范中药厂", "口服或咀嚼，一次3片，一日3次", 22}};

	private static final int NEW = 0, HELD = 2, CLOSED = 1;

	/** Online-consult questions by id, with their answers. */
	private final Map<Integer, JSONObject> questions = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONArray> answers = new HashMap<Integer, JSONArray>();
	/** Paid consult orders and pending appointments, each with the uid of its doctor. */
	private final Map<Integer, JSONObject> reserveRecords = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> appointments = new LinkedHashMap<Integer, JSONObject>();
	/** Pharmacy consultations (doctorUid 0 while nobody holds one), their messages and prescriptions. */
	private final Map<Integer, JSONObject> pharmacy = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> prescriptions = new HashMap<Integer, JSONObject>();
	/** uid -> recommendation on (1) or off, and the department ids chosen for recommendations. */
	private final Map<Integer, Integer> recommend = new HashMap<Integer, Integer>();
	private final Map<Integer, Set<Integer>> departments = new HashMap<Integer, Set<Integer>>();
	/** uid -> the ids of the system messages the doctor's app acknowledged. */
	private final Map<Integer, Set<Integer>> acknowledged = new HashMap<Integer, Set<Integer>>();
	private int nextId = 1;

	Consults(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "doctor/consultation/list":
				return questionList(data);
			case "doctor/consultation/get-question":
				accounts.session(data);
				return new JSONObject().put("patientQuestion", question(data.optInt("questionId", 0)));
			case "doctor/consultation/get-answers":
				accounts.session(data);
				return answerList(data.optInt("questionId", 0));
			case "doctor/consultation/answer":
				return answer(data);
			case "doctor/consultation/answer-inquiry":
				return answerInquiry(data);
			case "doctor/update-consultation-recommend-ind":
				recommend.put(accounts.session(data).uid, data.optInt("consultationRecommendInd", 0) == 1 ? 1 : 0);
				return new JSONObject();
			case "doctor/patient-reserve-records/list":
				return page(data, mine(reserveRecords, accounts.session(data).uid));
			case "doctor/patient-reserve-records/get":
				return held(reserveRecords, data.optInt("id", 0), accounts.session(data).uid, "预约记录不存在");
			case "doctor/appointment/patient/list-pending":
				return pending(accounts.session(data).uid);
			case "doctor/appointment/patient/accept":
			case "doctor/appointment/patient/change-date":
			case "doctor/appointment/patient/delete":
			case "appointment/reject":
				return appointment(path.substring(path.lastIndexOf('/') + 1), data);
			case "doctor/appointment/patient/list-approval":
				return approved(accounts.session(data));
			case "doctor/appointment/patient/get-details": {
				Accounts.Account me = accounts.session(data);
				return new JSONObject().put("appointment", withPatient(me, held(appointments, data.optInt("id", 0), me.uid, "预约不存在")));
			}
			case "ddys/total-department/get-department":
				return totalDepartments(accounts.session(data).uid);
			case "doctor/update-total-department":
				return updateDepartments(data);
			case "doctor/pharmacy-consultation/list-by-condition":
				return pharmacyList(data);
			case "doctor/pharmacy-consultation/occupy":
			case "doctor/pharmacy-consultation/is-open-and-occupy":
				return occupy(data);
			case "chat/send":
				return pharmacyMessage(call);
			case "doctor/babaifang/get-category":
				accounts.session(data);
				return Accounts.list(categories());
			case "doctor/babaifang/search":
				accounts.session(data);
				return page(data, drugs(data.optString("keyword", "").trim(), data.optInt("categoryId", 0)));
			case "doctor/babaifang/get-detail":
				accounts.session(data);
				return drug(data.optInt("skuId", 0));
			case "doctor/prescription/create":
				return createPrescription(data);
			case "ddys/prescription/get":
				accounts.session(data);
				return prescription(data.optInt("prescriptionId", 0));
			case "system-message/receive-msg-feedback":
				of(acknowledged, accounts.session(data).uid).add(data.optInt("msgId", 0));
				return new JSONObject();
			default:
				return null;
		}
	}

	/** One page ({page: {page, size}}) of the items, as PagedListRequest reads it. */
	private static JSONObject page(JSONObject data, List<JSONObject> items) throws JSONException {
		JSONObject page = data.optJSONObject("page");
		int number = Math.max(1, page == null ? 1 : page.optInt("page", 1));
		int size = Math.max(1, page == null ? 15 : page.optInt("size", 15));
		JSONArray list = new JSONArray();
		for (int i = (number - 1) * size; i < items.size() && i < number * size; i++) {
			list.put(items.get(i));
		}
		return Accounts.list(list).put("page", new JSONObject().put("page", number).put("size", size));
	}

	private static List<JSONObject> mine(Map<Integer, JSONObject> items, int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject item : items.values()) {
			if (item.optInt("doctorUid") == uid) {
				list.add(0, item);
			}
		}
		return list;
	}

	private static JSONObject held(Map<Integer, JSONObject> items, int id, int uid, String missing) throws Accounts.Refusal {
		JSONObject item = items.get(id);
		if (item == null || item.optInt("doctorUid") != uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, missing);
		}
		return item;
	}

	// ---------------------------------------------------------------- online consult

	private JSONObject question(int id) throws Accounts.Refusal {
		return Accounts.found(questions.get(id), "问题不存在");
	}

	/** my = 1: the questions the doctor answered; else all, filter 2 the unanswered, sort 1 fewest answers first. */
	private JSONObject questionList(JSONObject data) throws Accounts.Refusal, JSONException {
		int uid = accounts.session(data).uid;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject question : questions.values()) {
			JSONArray given = answers.get(question.getInt("id"));
			boolean answered = false;
			for (int i = 0; i < given.length(); i++) {
				answered |= given.getJSONObject(i).getInt("doctorId") == uid;
			}
			if (data.optInt("my", 0) == 1 ? answered : data.optInt("filter", 0) != 2 || given.length() == 0) {
				list.add(0, new JSONObject(question.toString()).put("content", question.getString("question"))
						.put("commentNumber", given.length()));
			}
		}
		if (data.optInt("sort", 0) == 1) {
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return a.optInt("commentNumber") - b.optInt("commentNumber");
				}
			});
		}
		return page(data, list);
	}

	private JSONObject answerList(int questionId) throws Accounts.Refusal, JSONException {
		question(questionId);
		JSONArray list = new JSONArray();
		JSONArray given = answers.get(questionId);
		for (int i = 0; i < given.length(); i++) {
			JSONObject answer = new JSONObject(given.getJSONObject(i).toString());
			Accounts.Account doctor = accounts.account(answer.getInt("doctorId"));
			JSONArray inquiries = answer.getJSONArray("questionsAndAnswers");
			boolean open = false;
			for (int j = 0; j < inquiries.length(); j++) {
				open |= inquiries.getJSONObject(j).getString("answerContent").length() == 0;
			}
			list.put(answer.put("doctorName", doctor.name).put("hospitalName", doctor.hospital)
					.put("departmentName", doctor.department).put("titleName", doctor.title)
					.put("headIconPath", doctor.headIconPath).put("haveNewInquiry", open ? 1 : 0));
		}
		return Accounts.list(list);
	}

	private JSONObject answer(JSONObject data) throws Accounts.Refusal, JSONException {
		int uid = accounts.session(data).uid;
		JSONObject question = question(data.optInt("questionId", 0));
		String content = Accounts.required(data, "content");
		long now = System.currentTimeMillis();
		answers.get(question.getInt("id")).put(new JSONObject().put("id", nextId++).put("doctorId", uid)
				.put("content", content).put("createTime", now).put("questionsAndAnswers", new JSONArray()));
		question.put("modifyTime", now).put("status", 1);
		return new JSONObject();
	}

	/** The doctor answers the patient's further question FAQId under the doctor's answer doctorAnswerId. */
	private JSONObject answerInquiry(JSONObject data) throws Accounts.Refusal, JSONException {
		int uid = accounts.session(data).uid;
		String content = Accounts.required(data, "content");
		for (JSONArray given : answers.values()) {
			for (int i = 0; i < given.length(); i++) {
				JSONObject answer = given.getJSONObject(i);
				JSONArray inquiries = answer.getJSONArray("questionsAndAnswers");
				for (int j = 0; answer.getInt("id") == data.optInt("doctorAnswerId") && answer.getInt("doctorId") == uid
						&& j < inquiries.length(); j++) {
					if (inquiries.getJSONObject(j).getInt("id") == data.optInt("FAQId")) {
						inquiries.getJSONObject(j).put("answerContent", content);
						return new JSONObject();
					}
				}
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "追问不存在");
	}

	// ---------------------------------------------------------------- appointments

	private JSONObject pending(int uid) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject appointment : mine(appointments, uid)) {
			if (appointment.optInt("status") == 1) {
				list.put(appointment);
			}
		}
		return Accounts.list(list);
	}

	/**
	 * The appointments the doctor has answered (accepted, moved or rejected: status 2, 3, 4), with
	 * the patient's head and mobile.
	 */
	private JSONObject approved(Accounts.Account me) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject appointment : mine(appointments, me.uid)) {
			if (appointment.optInt("status") != 1) {
				list.put(withPatient(me, appointment));
			}
		}
		return Accounts.list(list);
	}

	private JSONObject withPatient(Accounts.Account me, JSONObject appointment) throws JSONException {
		JSONObject answer = new JSONObject(appointment.toString());
		try {
			JSONObject patient = Patients.of(accounts).patient(me, appointment.optInt("patientId"));
			answer.put("mobile", patient.getString("mobile")).put("patientHeadIconPath", patient.optString("headIconPath", ""));
		} catch (Accounts.Refusal unknown) {
			answer.put("mobile", "");
		}
		return answer;
	}

	/**
	 * accept: status 2; change-date: the new date, status 3 (the patient is asked again); reject (from
	 * the chat's appointment card): status 4; delete.
	 */
	private JSONObject appointment(String action, JSONObject data) throws Accounts.Refusal, JSONException {
		JSONObject appointment = held(appointments, data.optInt("id", 0), accounts.session(data).uid, "预约不存在");
		if ("accept".equals(action)) {
			appointment.put("status", 2);
		} else if ("reject".equals(action)) {
			appointment.put("status", 4);
		} else if ("change-date".equals(action)) {
			String date = data.optString("date", "");
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "日期不正确");
			}
			appointment.put("date", date).put("status", 3);
		} else {
			appointments.remove(appointment.getInt("id"));
		}
		return new JSONObject();
	}

	// ---------------------------------------------------------------- pharmacy consultations

	private JSONObject totalDepartments(int uid) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < TOTAL_DEPARTMENTS.length; i++) {
			list.put(new JSONObject().put("id", i + 1).put("name", TOTAL_DEPARTMENTS[i]).put("parentId", 0)
					.put("selected", of(departments, uid).contains(i + 1) ? 1 : 0));
		}
		return Accounts.list(list);
	}

	/** The uid's set of ids in the map, made empty the first time. */
	private static Set<Integer> of(Map<Integer, Set<Integer>> sets, int uid) {
		if (!sets.containsKey(uid)) {
			sets.put(uid, new TreeSet<Integer>());
		}
		return sets.get(uid);
	}

	private JSONObject updateDepartments(JSONObject data) throws Accounts.Refusal {
		Set<Integer> picked = new TreeSet<Integer>();
		for (String id : data.optString("firstDepartmentIds", "").split(",")) {
			if (id.trim().length() > 0) {
				int department = id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0;
				if (department < 1 || department > TOTAL_DEPARTMENTS.length) {
					throw new Accounts.Refusal(Accounts.ERR_PARAM, "科室不存在");
				}
				picked.add(department);
			}
		}
		Set<Integer> mine = of(departments, accounts.session(data).uid);
		mine.clear();
		mine.addAll(picked);
		return new JSONObject();
	}

	/** recommend: new ones from the doctor's chosen departments; all: every new one; my: the ones the doctor holds. */
	private JSONObject pharmacyList(JSONObject data) throws Accounts.Refusal, JSONException {
		int uid = accounts.session(data).uid;
		String condition = data.optString("condition", "");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject consultation : pharmacy.values()) {
			boolean open = consultation.getInt("status") == NEW;
			int department = Arrays.asList(TOTAL_DEPARTMENTS).indexOf(consultation.getString("departmentName")) + 1;
			if ("my".equals(condition) ? consultation.getInt("doctorUid") == uid
					: open && ("all".equals(condition) || of(departments, uid).contains(department))) {
				list.add(0, consultation);
			}
		}
		return page(data, list);
	}

	private JSONObject consultation(int id) throws Accounts.Refusal {
		return Accounts.found(pharmacy.get(id), "咨询不存在");
	}

	/** Takes the consultation for the doctor: result 1, or 0 when it is closed or another holds it. */
	private JSONObject occupy(JSONObject data) throws Accounts.Refusal, JSONException {
		int uid = accounts.session(data).uid;
		JSONObject consultation = consultation(data.optInt("consultationId", 0));
		int holder = consultation.getInt("doctorUid");
		boolean taken = (holder == 0 || holder == uid) && consultation.getInt("status") != CLOSED;
		if (taken && holder == 0) {
			consultation.put("doctorUid", uid).put("status", HELD);
		}
		return new JSONObject().put("result", taken ? 1 : 0);
	}

	/** chat/send of a pharmacy message (its msg names a consultationId); other chats are not this area's. */
	private JSONObject pharmacyMessage(Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject msg;
		try {
			msg = new JSONObject(call.data.optString("msg", "{}"));
		} catch (JSONException e) {
			return null;
		}
		if (msg.optInt("consultationId", 0) < 1) {
			return null;
		}
		Accounts.Account doctor = accounts.account(call.data.optInt("uid", 0));
		JSONObject consultation = consultation(msg.getInt("consultationId"));
		if (consultation.getInt("doctorUid") != doctor.uid || consultation.getInt("status") == CLOSED) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "咨询已结束");
		}
		JSONObject answer = new JSONObject();
		if (call.files.containsKey("fileData")) {
			Accounts.Call upload = new Accounts.Call(call.baseUrl);
			upload.data.put("uid", doctor.uid);
			upload.files.put("imageData", call.files.get("fileData"));
			JSONObject uploaded = accounts.serve("image/upload", upload);
			if (uploaded.getJSONObject("state").getInt("code") != Accounts.OK) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "图片内容为空");
			}
			answer.put("url", uploaded.getJSONObject("data").getString("url"));
			msg.put("content", answer.getString("url"));
		}
		consultation.getJSONArray("messages").put(msg);
		return answer;
	}

	private static JSONArray categories() throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] category : CATEGORIES) {
			JSONObject item = new JSONObject().put("id", category[0]).put("parentId", category[2])
					.put("categoryName", category[1]);
			if ((Integer) category[2] == 0) {
				list.put(item.put("children", new JSONArray()));
			} else {
				list.getJSONObject(list.length() - 1).getJSONArray("children").put(item);
			}
		}
		return list;
	}

	/** The drugs whose name holds the keyword, or without one those of the category. */
	private static List<JSONObject> drugs(String keyword, int categoryId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object[] drug : DRUGS) {
			boolean match = keyword.length() > 0 ? ((String) drug[1]).contains(keyword) || ((String) drug[2]).contains(keyword)
					: categoryId > 0 && (Integer) drug[7] == categoryId;
			if (match) {
				list.add(drugJson(drug));
			}
		}
		return list;
	}

	private static JSONObject drugJson(Object[] drug) throws JSONException {
		return new JSONObject().put("skuId", drug[0]).put("id", drug[0]).put("name", drug[1]).put("commonName", drug[2])
				.put("specification", drug[3]).put("unit", drug[4]).put("manufacturer", drug[5]).put("usage", drug[6])
				.put("image", new JSONArray());
	}

	private static JSONObject drug(int skuId) throws Accounts.Refusal, JSONException {
		for (Object[] drug : DRUGS) {
			if ((Integer) drug[0] == skuId) {
				return drugJson(drug);
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "药品不存在");
	}

	/** A drug advice for a consultation the doctor holds: known drugs, a validity of 1 to 30 days. */
	private JSONObject createPrescription(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = accounts.session(data);
		JSONObject given = Accounts.found(data.optJSONObject("prescription"), "缺少参数 prescription");
		JSONObject consultation = consultation(given.optInt("questionId", 0));
		if (consultation.getInt("doctorUid") != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "咨询已结束");
		}
		JSONArray recipes = given.optJSONArray("recipes");
		if (recipes == null || recipes.length() == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择药品");
		}
		for (int i = 0; i < recipes.length(); i++) {
			drug(recipes.getJSONObject(i).optInt("skuId", 0));
		}
		String days = given.optString("effectiveTime", "").replace("+", "");
		if (!days.matches("\\d{1,2}") || Integer.parseInt(days) < 1 || Integer.parseInt(days) > 30) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "有效期不正确");
		}
		int id = nextId++;
		JSONObject prescription = new JSONObject(given.toString()).put("id", id).put("number", String.format("CF%06d", id))
				.put("effectiveTime", Integer.parseInt(days)).put("doctorName", doctor.name).put("hospital", doctor.hospital)
				.put("patientName", consultation.get("patientName")).put("gender", consultation.get("gender"))
				.put("age", consultation.get("age"));
		prescriptions.put(id, prescription);
		consultation.getJSONArray("prescriptions").put(id);
		return new JSONObject().put("prescriptionId", id);
	}

	private JSONObject prescription(int id) throws Accounts.Refusal, JSONException {
		JSONObject prescription = Accounts.found(prescriptions.get(id), "用药建议不存在");
		return new JSONObject().put("prescription", prescription);
	}

	// ---------------------------------------------------------------- for tests

	/** A patient asks an online-consult question; returns its id. */
	public int addQuestion(String patientName, String disease, String question, String description, String... images) {
		synchronized (accounts) {
			try {
				int id = nextId++;
				long now = System.currentTimeMillis();
				questions.put(id, new JSONObject().put("id", id).put("patientId", 500 + id).put("patientName", patientName)
						.put("gender", "FEMALE").put("age", 36).put("diseaseName", disease).put("question", question)
						.put("content", description).put("questionInfoImgUrl", new JSONArray(images))
						.put("headIconPath", "").put("createTime", now).put("modifyTime", now).put("status", 0));
				answers.put(id, new JSONArray());
				return id;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The patient asks the question's latest answer a further question. */
	public void followUp(int questionId, String text) {
		synchronized (accounts) {
			try {
				JSONArray given = answers.get(questionId);
				given.getJSONObject(given.length() - 1).getJSONArray("questionsAndAnswers")
						.put(new JSONObject().put("id", nextId++).put("questionContent", text).put("answerContent", ""));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The answers to the question, each with its further questions and answers. */
	public JSONArray answers(int questionId) {
		synchronized (accounts) {
			return answers.get(questionId);
		}
	}

	/** A paid consult order (type TELEPHONE_ASK or PHOTO_ASK) for the doctor of the mobile; returns its id. */
	public int addReserveRecord(String mobile, String type, String patientName, String disease, String description) {
		return add(reserveRecords, mobile, new String[]{"type", type, "typeName", type.startsWith("PHOTO") ? "图文咨询" : "电话咨询",
				"patientName", patientName, "diseaseName", disease, "diseaseDesc", description, "status", "PAID_MONEY",
				"reserveTimeString", "2024-05-20 10:00", "diseaseDate", "2024-05-01"});
	}

	/** A patient's appointment waiting for the doctor of the mobile; returns its id. */
	public int addAppointment(String mobile, int patientId, String patientName, String date, String purpose) {
		return add(appointments, mobile, new String[]{"patientId", String.valueOf(patientId), "patientName", patientName,
				"date", date, "purpose", purpose, "status", "1"});
	}

	/** The appointment as stored, or null once deleted. */
	public JSONObject appointment(int id) {
		synchronized (accounts) {
			return appointments.get(id);
		}
	}

	/** A patient's pharmacy consultation in a department (one of TOTAL_DEPARTMENTS); returns its id. */
	public int addPharmacyConsultation(String patientName, int gender, int age, String department, String content) {
		synchronized (accounts) {
			try {
				int id = nextId++;
				pharmacy.put(id, new JSONObject().put("id", id).put("patientId", 700 + id).put("patientName", patientName)
						.put("patientHeadIcon", "").put("age", age).put("gender", gender).put("departmentName", department)
						.put("content", content).put("createTime", System.currentTimeMillis()).put("status", NEW)
						.put("doctorUid", 0).put("messages", new JSONArray()).put("prescriptions", new JSONArray()));
				return id;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The consultation with its holder (doctorUid), messages and prescriptions, the latter in full. */
	public JSONObject pharmacyConsultation(int id) {
		synchronized (accounts) {
			try {
				JSONObject consultation = new JSONObject(pharmacy.get(id).toString());
				JSONArray ids = consultation.getJSONArray("prescriptions");
				for (int i = 0; i < ids.length(); i++) {
					ids.put(i, prescriptions.get(ids.getInt(i)));
				}
				return consultation;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The patient (or the pharmacy) ends the consultation. */
	public void closePharmacyConsultation(int id) {
		synchronized (accounts) {
			try {
				pharmacy.get(id).put("status", CLOSED);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The doctor's consult settings (consultationRecommendInd, the departments chosen) and the system messages acknowledged. */
	public JSONObject settings(String mobile) {
		synchronized (accounts) {
			try {
				int uid = uid(mobile);
				return new JSONObject().put("consultationRecommendInd", recommend.containsKey(uid) ? recommend.get(uid) : 0)
						.put("departments", new JSONArray(of(departments, uid)))
						.put("acknowledged", new JSONArray(of(acknowledged, uid)));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The doctor's consultationRecommendInd, as doctor/get-info gives it. */
	int recommended(int uid) {
		return recommend.containsKey(uid) ? recommend.get(uid) : 0;
	}

	private int uid(String mobile) throws JSONException {
		return Integer.parseInt(accounts.profile(mobile, "").getString("uuid"));
	}

	private int add(Map<Integer, JSONObject> items, String mobile, String[] fields) {
		synchronized (accounts) {
			try {
				int id = nextId++;
				JSONObject item = new JSONObject().put("id", id).put("doctorUid", uid(mobile)).put("patientHeadIconPath", "");
				for (int i = 0; i < fields.length; i += 2) {
					item.put(fields[i], fields[i].equals("patientId") || fields[i].equals("status") && fields[i + 1].matches("\\d+")
							? (Object) Integer.parseInt(fields[i + 1]) : fields[i + 1]);
				}
				items.put(id, item);
				return id;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
