// Stand-in for the app's backend: online inquiries, prescriptions, the drug catalogue and hospital filing, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inquiries extends Area {

	/** The filing (internet-hospital record) states as the app reads them. */
	static final String NO_RECORD = "NO_RECORD";
	static final String RECORDING = "RECORDING";
	static final String RECORDED = "RECORDED";
	static final String RECORD_FAIL = "RECORD_FAIL";

	/** The papers zhjk/record/submit takes, each a picture the app uploaded first. */
	private static final String[] PAPERS = {"idCardFront", "idCardBack", "doctorPhoto", "signature"};
	private static final String[] PAPER_PAIRS = {"certDocPrac", "docCert", "titleCert"};

	/** One doctor's filing: its state, the reason of a refusal, the papers and the contract to sign. */
	private static class Filing {
		String state = NO_RECORD;
		String reason = "";
		JSONObject papers;
		String contractId;
	}

	/** Inquiry states as the app reads them: waiting (NEW), taken by a doctor (OCCUPIED), in progress, finished. */
	static final String NEW = "NEW";
	static final String OCCUPIED = "OCCUPIED";
	static final String DOING = "DOING";
	static final String CLOSED = "CLOSED";

	/** The staff who bring patients' inquiries: {id, name, gender}. */
	private static final String[][] STAFF = {{"S1", "客服小美", "0"}, {"S2", "药师小王", "1"}};

	/** Drug types: {id, name}. */
	private static final String[][] DRUG_TYPES = {{"T1", "感冒用药"}, {"T2", "消化系统"}, {"T3", "心脑血管"},
			{"T4", "抗菌消炎"}, {"T5", "维生素"}, {"T6", "皮肤用药"}, {"T7", "眼科用药"}, {"T8", "儿科用药"}, {"T9", "中成药"}};

	/** The drug catalogue: {id, name, abbreviation, specification, price in fen, OTC 1/0, type id, normal usage}. */
	private static final String[][] DRUGS = {
			{"D1", "复方氨酚烷胺片", "FFAFWAP", "12片/盒", "1250", "1", "T1", "口服，一次1片，一日2次"},
			{"D2", "感冒清热颗粒", "GMQRKL", "12g*10袋/盒", "1880", "1", "T1", "开水冲服，一次1袋，一日2次"},
			{"D3", "奥美拉唑肠溶胶囊", "AMLZCRJN", "20mg*14粒/盒", "2600", "0", "T2", "口服，一次1粒，一日1次"},
			{"D4", "阿莫西林胶囊", "AMXLJN", "0.25g*24粒/盒", "1500", "0", "T4", "口服，一次2粒，一日3次"},
			{"D5", "硝苯地平缓释片", "XBDPHSP", "10mg*30片/盒", "2100", "0", "T3", "口服，一次1片，一日2次"}};

	/** The disease catalogue by department: {department, group, disease names...}. */
	private static final String[][] DISEASES = {
			{"内科", "呼吸系统", "感冒", "急性支气管炎", "肺炎"},
			{"内科", "消化系统", "胃炎", "消化性溃疡"},
			{"内科", "心血管系统", "高血压", "冠心病"},
			{"外科", "皮肤软组织", "软组织感染", "烧伤"}};

	private static final String[] REPLIES = {"您好，请问有什么可以帮您？", "请按医嘱按时服药。", "如有不适请及时就医。"};

	/** One inquiry: who brought it, about what, its state, the doctor who took it, its prescription and chat copies. */
	private static class Inquiry {
		String id;
		String staffId;
		String patientName;
		/** DRUG (the patient asks for drugs) or DISEASE (the patient tells of an illness) */
		String type;
		String content;
		String status = NEW;
		/** IM (an inquiry of the hall) or FRIEND (the doctor's own patient) */
		String scene = "IM";
		int patientId;
		int doctorId;
		long time = System.currentTimeMillis();
		final Prescription prescription = new Prescription();
		final JSONArray messages = new JSONArray();
	}

	/** An inquiry's prescription: its review state, drugs by id and diagnoses. */
	private static class Prescription {
		String id;
		String status = "NEW";
		final Map<String, JSONObject> drugs = new LinkedHashMap<String, JSONObject>();
		JSONArray diseases = new JSONArray();
	}

	private final Map<Integer, Filing> filings = new HashMap<Integer, Filing>();
	private final Map<String, Inquiry> inquiries = new LinkedHashMap<String, Inquiry>();
	/** disease id -> {id, department, group, name} */
	private final Map<String, String[]> diseases = new LinkedHashMap<String, String[]>();
	private int nextContract = 1;
	private int nextInquiry = 1;
	private int nextDisease = 1;

	Inquiries(Accounts accounts) {
		super(accounts);
		for (String[] group : DISEASES) {
			for (int i = 2; i < group.length; i++) {
				addDisease(group[0], group[1], group[i]);
			}
		}
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "zhjk/record/check":
				return new JSONObject().put("result", filing(data).state).put("reason", filing(data).reason);
			case "zhjk/record/submit":
				return submitFiling(data);
			case "zhjk/record/record":
				return signContract(data);
			case "zhjk/record/get-certificate":
				Filing filing = filing(data);
				return filing.papers == null ? new JSONObject() : filing.papers;
			case "file/upload":
				return upload(call);
			case "zhjk/inquiry/get-inquiry-list":
				accounts.session(data);
				return page(data, NEW, 0);
			case "zhjk/inquiry/get-my-inquirys":
				return page(data, Accounts.required(data, "status"), doctor(data).uid);
			case "zhjk/inquiry/get-inquiry-info":
				accounts.session(data);
				return consult(inquiry(Accounts.required(data, "inquiryId")));
			case "zhjk/inquiry/grab-inquiry":
				return grab(data);
			case "zhjk/inquiry/accept-inquiry":
				return accept(data);
			case "zhjk/inquiry/create-friend-inquiry":
				return createFriendInquiry(data);
			case "zhjk/inquiry/get-prescription":
				accounts.session(data);
				return prescription(data);
			case "zhjk/drug/put-in":
			case "zhjk/inquiry/edit-drug-prescription":
				return putDrug(data, path.endsWith("put-in"));
			case "zhjk/inquiry/del-drug-prescription":
				return deleteDrug(data);
			case "zhjk/disease/input":
				return inputDiseases(data);
			case "zhjk/inquiry/send-prescription":
				return sendPrescription(data, call.baseUrl);
			case "zhjk/drug/get-types":
				return drugTypes(data);
			case "zhjk/drug/search":
				return searchDrugs(data);
			case "zhjk/drug/get-usage":
				accounts.session(data);
				return new JSONObject().put("usage", drug(Accounts.required(data, "drugId"))[7]);
			case "zhjk/disease/search":
				return searchDiseases(data);
			case "zhjk/disease/get-departments":
				return departments(data);
			case "zhjk/disease/get-list":
				return diseaseGroups(data);
			case "disease/list":
				// The catalogue's diseases, for the disease a new template is for.
				accounts.session(data);
				return Accounts.list(accounts.catalogue.diseases(new HashSet<Integer>()));
			case "zhjk/chat/get-doctor-token":
				return new JSONObject().put("token", RongIMClient.getInstance().issueToken(String.valueOf(doctor(data).uid)));
			case "zhjk/chat/get-simple-info":
				accounts.session(data);
				return simpleInfo(Accounts.required(data, "id"));
			case "zhjk/chat/get-replies":
				doctor(data);
				return replies();
			case "zhjk/chat/send-to-staff":
				return copyMessage(data);
			default:
				return null;
		}
	}

	/** The doctor of the session; a doctorId sent with it must be the session's own. */
	private Accounts.Account doctor(JSONObject data) throws Accounts.Refusal {
		Accounts.Account account = accounts.session(data);
		if (data.has("doctorId") && data.optInt("doctorId", 0) != account.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "医生不符");
		}
		return account;
	}

	// ---------------------------------------------------------------- files

	/** file/upload (multipart): uid and the file part fileData, kept with the backend's images. */
	private Object upload(Accounts.Call call) throws Accounts.Refusal, JSONException {
		Accounts.Call image = new Accounts.Call(call.baseUrl);
		image.id = call.id;
		image.data = call.data;
		byte[] file = call.files.get("fileData");
		if (file != null) {
			image.files.put("imageData", file);
		}
		JSONObject answer = accounts.serve("image/upload", image);
		JSONObject state = answer.getJSONObject("state");
		if (state.getInt("code") != Accounts.OK) {
			throw new Accounts.Refusal(state.getInt("code"), state.optString("msg"));
		}
		return answer.getJSONObject("data");
	}

	// ---------------------------------------------------------------- inquiries

	private Inquiry inquiry(String id) throws Accounts.Refusal {
		return Accounts.found(inquiries.get(id), "问诊不存在");
	}

	/** The inquiry of a prescription path: prescriptionId names the prescription or (as most screens send it) its inquiry. */
	private Inquiry ofPrescription(JSONObject data) throws Accounts.Refusal {
		String id = Accounts.required(data, "prescriptionId");
		for (Inquiry inquiry : inquiries.values()) {
			if (inquiry.id.equals(id) || inquiry.prescription.id.equals(id)) {
				return inquiry;
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "处方不存在");
	}

	/** The inquiry as the app's Consult reads it. */
	private JSONObject consult(Inquiry inquiry) throws JSONException {
		JSONObject consult = new JSONObject().put("id", inquiry.id).put("inquiryId", inquiry.id).put("groupId", inquiry.id)
				.put("staffId", inquiry.staffId).put("title", inquiry.patientName + "的问诊")
				.put("patientName", inquiry.patientName).put("status", inquiry.status).put("time", inquiry.time)
				.put("type", inquiry.type).put("content", inquiry.content).put("unreadCount", 0);
		if (!inquiry.prescription.drugs.isEmpty()) {
			JSONObject first = inquiry.prescription.drugs.values().iterator().next();
			consult.put("specification", first.optString("specification")).put("drugCount", inquiry.prescription.drugs.size());
		}
		return consult;
	}

	/** A page of the inquiries in the state: the waiting ones of the hall (doctor 0) or the doctor's own. */
	private JSONObject page(JSONObject data, String status, int doctorId) throws JSONException {
		JSONObject page = data.optJSONObject("page");
		int number = Math.max(1, page == null ? 1 : page.optInt("page", 1));
		int size = Math.max(1, page == null ? 15 : page.optInt("size", 15));
		List<Inquiry> found = new ArrayList<Inquiry>();
		for (Inquiry inquiry : inquiries.values()) {
			if (inquiry.status.equals(status) && inquiry.doctorId == doctorId && "IM".equals(inquiry.scene)) {
				found.add(0, inquiry);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (number - 1) * size; i < found.size() && i < number * size; i++) {
			list.put(consult(found.get(i)));
		}
		return Accounts.list(list).put("page", new JSONObject().put("page", number));
	}

	/** zhjk/inquiry/grab-inquiry: a waiting inquiry goes to the first doctor who grabs it (result 1), else result 0. */
	private JSONObject grab(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = doctor(data);
		Inquiry inquiry = inquiry(Accounts.required(data, "inquiryId"));
		if (!RECORDED.equals(filing(doctor.uid).state)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请先完成医院备案");
		}
		if (!NEW.equals(inquiry.status)) {
			return new JSONObject().put("result", 0);
		}
		inquiry.status = OCCUPIED;
		inquiry.doctorId = doctor.uid;
		return new JSONObject().put("result", 1);
	}

	/** zhjk/inquiry/accept-inquiry: the doctor who grabbed the inquiry takes it on; its chat begins. */
	private JSONObject accept(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = doctor(data);
		Inquiry inquiry = inquiry(Accounts.required(data, "inquiryId"));
		if (!OCCUPIED.equals(inquiry.status) || inquiry.doctorId != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "该问诊不能接诊");
		}
		if (!inquiry.staffId.equals(data.optString("staffId"))) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "客服不符");
		}
		inquiry.status = DOING;
		return new JSONObject().put("result", 1);
	}

	/** zhjk/inquiry/create-friend-inquiry: an inquiry of the doctor's own patient, with an empty prescription. */
	private JSONObject createFriendInquiry(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = doctor(data);
		int patientId = data.optInt("patientId", 0);
		if (patientId <= 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 patientId");
		}
		if (!RECORDED.equals(filing(doctor.uid).state)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请先完成医院备案");
		}
		JSONObject patient = Patients.of(accounts).patient(doctor, patientId);
		if (patient.optInt("relationshipStatus", 0) != 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您的患者");
		}
		Inquiry inquiry = newInquiry(patient.optString("name", ""), "DISEASE", "");
		inquiry.scene = "FRIEND";
		inquiry.patientId = patientId;
		inquiry.doctorId = doctor.uid;
		inquiry.status = DOING;
		return new JSONObject().put("inquiryId", inquiry.id).put("prescriptionId", inquiry.prescription.id);
	}

	private Inquiry newInquiry(String patientName, String type, String content) {
		Inquiry inquiry = new Inquiry();
		inquiry.id = "I" + nextInquiry++;
		inquiry.prescription.id = "P" + inquiry.id.substring(1);
		inquiry.staffId = STAFF[0][0];
		inquiry.patientName = patientName;
		inquiry.type = type;
		inquiry.content = content;
		inquiries.put(inquiry.id, inquiry);
		return inquiry;
	}

	// ---------------------------------------------------------------- prescriptions

	private JSONObject prescription(JSONObject data) throws Accounts.Refusal, JSONException {
		return prescription(ofPrescription(data));
	}

	private static JSONObject prescription(Inquiry inquiry) throws JSONException {
		Prescription prescription = inquiry.prescription;
		return new JSONObject().put("prescriptionId", prescription.id).put("type", inquiry.type)
				.put("status", prescription.status).put("drugs", new JSONArray(prescription.drugs.values()))
				.put("diseases", prescription.diseases);
	}

	/** The inquiry of the prescription, refused unless the session's doctor has it and may still change it. */
	private Inquiry editable(JSONObject data) throws Accounts.Refusal {
		Accounts.Account doctor = doctor(data);
		Inquiry inquiry = ofPrescription(data);
		if (inquiry.doctorId != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您接诊的问诊");
		}
		String status = inquiry.prescription.status;
		if (!"NEW".equals(status) && !"REJECTED".equals(status)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "处方已提交，不能修改");
		}
		return inquiry;
	}

	/** zhjk/drug/put-in adds a drug with its dosage (or its common usage); edit-drug-prescription changes one. */
	private JSONObject putDrug(JSONObject data, boolean add) throws Accounts.Refusal, JSONException {
		Inquiry inquiry = editable(data);
		String[] drug = drug(Accounts.required(data, "drugId"));
		JSONObject old = inquiry.prescription.drugs.get(drug[0]);
		if (!add && old == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "处方中没有该药品");
		}
		boolean common = data.optBoolean("useCommonUsage", false);
		String usage = common ? drug[7] : data.optString("timesInTime", "") + "，每次" + data.optInt("amountInOneTime", 0)
				+ data.optString("unit", "") + "，" + data.optString("operation", "");
		JSONObject spec = new JSONObject().put("id", drug[0]).put("name", drug[1]).put("specification", drug[3])
				.put("normalUsage", drug[7]).put("amount", Math.max(1, data.optInt("amount", 1)))
				.put("useCommonUsage", common).put("showUsage", usage).put("remark", data.optString("remark", ""))
				.put("source", old == null ? 2 : old.optInt("source", 2));
		if (!common) {
			spec.put("timesInTime", data.optString("timesInTime", "")).put("amountInOneTime", data.optInt("amountInOneTime", 0))
					.put("unit", data.optString("unit", "")).put("operation", data.optString("operation", ""));
		}
		inquiry.prescription.drugs.put(drug[0], spec);
		return new JSONObject();
	}

	private JSONObject deleteDrug(JSONObject data) throws Accounts.Refusal {
		Accounts.found(editable(data).prescription.drugs.remove(Accounts.required(data, "drugId")), "处方中没有该药品");
		return new JSONObject();
	}

	/**
	 * zhjk/disease/input: the diagnoses of a prescription ({diseaseId, disease}, id 0 for one typed in), or one
	 * disease typed in (diseaseName); answers the id of the (last) disease.
	 */
	private JSONObject inputDiseases(JSONObject data) throws Accounts.Refusal, JSONException {
		doctor(data);
		if (data.has("diseaseName")) {
			return new JSONObject().put("id", diseaseId(Accounts.required(data, "diseaseName")));
		}
		Inquiry inquiry = editable(data);
		JSONArray given = data.optJSONArray("diseases");
		if (given == null || given.length() == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择诊断");
		}
		JSONArray diagnoses = new JSONArray();
		String id = "";
		for (int i = 0; i < given.length(); i++) {
			JSONObject disease = given.getJSONObject(i);
			String name = disease.optString("disease", "").trim();
			id = disease.optString("diseaseId", "0");
			if ("0".equals(id)) {
				id = diseaseId(name);
			} else if (!diseases.containsKey(id)) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "疾病不存在");
			}
			diagnoses.put(new JSONObject().put("id", id).put("name", diseases.get(id)[3]));
		}
		inquiry.prescription.diseases = diagnoses;
		return new JSONObject().put("id", id);
	}

	/** zhjk/inquiry/send-prescription: a prescription with a diagnosis and drugs goes to review; answers its page. */
	private JSONObject sendPrescription(JSONObject data, String baseUrl) throws Accounts.Refusal, JSONException {
		Inquiry inquiry = editable(data);
		if (!inquiry.scene.equals(data.optString("scene"))) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "问诊类型不符");
		}
		if ("FRIEND".equals(inquiry.scene) && data.optInt("patientId", 0) != inquiry.patientId) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "患者不符");
		}
		if (inquiry.prescription.diseases.length() == 0 || inquiry.prescription.drugs.isEmpty()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请填写诊断并添加药品");
		}
		inquiry.prescription.status = "SUBMITTED";
		return new JSONObject().put("url", baseUrl + "h5/prescription/detail.html?id=" + inquiry.prescription.id);
	}

	// ---------------------------------------------------------------- drugs and diseases

	private static String[] drug(String id) throws Accounts.Refusal {
		for (String[] drug : DRUGS) {
			if (drug[0].equals(id)) {
				return drug;
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "药品不存在");
	}

	private static String scene(JSONObject data) throws Accounts.Refusal {
		String scene = data.optString("scene", "");
		if (!"IM".equals(scene) && !"FRIEND".equals(scene)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "场景不正确");
		}
		return scene;
	}

	private JSONObject drugTypes(JSONObject data) throws Accounts.Refusal, JSONException {
		accounts.session(data);
		scene(data);
		JSONArray list = new JSONArray();
		for (String[] type : DRUG_TYPES) {
			list.put(new JSONObject().put("id", type[0]).put("name", type[1]).put("logo", "files/type_" + type[0] + ".png"));
		}
		return Accounts.list(list);
	}

	/** zhjk/drug/search: a page of the drugs of the inquiry's pharmacy, by type and keyword (name or initials). */
	private JSONObject searchDrugs(JSONObject data) throws Accounts.Refusal, JSONException {
		accounts.session(data);
		String scope = data.optString("inquiryId", data.optString("staffId", ""));
		if (!inquiries.containsKey(scope) && staff(scope) == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "药房不存在");
		}
		String typeId = data.optString("typeId", "");
		String keyword = data.optString("search", "").trim().toUpperCase();
		JSONObject page = data.optJSONObject("page");
		int number = Math.max(1, page == null ? 1 : page.optInt("page", 1));
		JSONArray list = new JSONArray();
		int skip = (number - 1) * 15;
		for (String[] drug : DRUGS) {
			if ((typeId.isEmpty() || typeId.equals(drug[6])) && (drug[1].contains(keyword) || drug[2].contains(keyword))
					&& skip-- <= 0 && list.length() < 15) {
				list.put(new JSONObject().put("id", drug[0]).put("name", drug[1]).put("abbreviation", drug[2])
						.put("specification", drug[3]).put("price", Integer.parseInt(drug[4]))
						.put("drugType", "1".equals(drug[5])).put("normalUsage", drug[7]).put("image", ""));
			}
		}
		return Accounts.list(list).put("page", new JSONObject().put("page", number));
	}

	private String addDisease(String department, String group, String name) {
		String id = "Z" + nextDisease++;
		diseases.put(id, new String[]{id, department, group, name});
		return id;
	}

	/** The id of the disease of this name, added (with no department) when there is none. */
	private String diseaseId(String name) throws Accounts.Refusal {
		if (name.isEmpty()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请输入疾病名称");
		}
		for (String[] disease : diseases.values()) {
			if (disease[3].equals(name)) {
				return disease[0];
			}
		}
		return addDisease("", "", name);
	}

	private JSONObject searchDiseases(JSONObject data) throws Accounts.Refusal, JSONException {
		accounts.session(data);
		String keyword = data.optString("diseaseName", "").trim();
		JSONArray list = new JSONArray();
		for (String[] disease : diseases.values()) {
			if (!keyword.isEmpty() && disease[3].contains(keyword)) {
				list.put(new JSONObject().put("id", disease[0]).put("name", disease[3]));
			}
		}
		return Accounts.list(list);
	}

	private JSONObject departments(JSONObject data) throws Accounts.Refusal, JSONException {
		accounts.session(data);
		JSONArray list = new JSONArray();
		for (String[] disease : diseases.values()) {
			if (!disease[1].isEmpty() && !list.toString().contains("\"" + disease[1] + "\"")) {
				list.put(disease[1]);
			}
		}
		return Accounts.list(list);
	}

	/** zhjk/disease/get-list: the department's diseases in their groups. */
	private JSONObject diseaseGroups(JSONObject data) throws Accounts.Refusal, JSONException {
		accounts.session(data);
		String department = Accounts.required(data, "department");
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (String[] disease : diseases.values()) {
			if (disease[1].equals(department)) {
				if (!groups.containsKey(disease[2])) {
					groups.put(disease[2], new JSONArray());
				}
				groups.get(disease[2]).put(new JSONObject().put("id", disease[0]).put("name", disease[3]));
			}
		}
		if (groups.isEmpty()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "科室不存在");
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
			list.put(new JSONObject().put("firstDisease", group.getKey()).put("secondDiseases", group.getValue()));
		}
		return Accounts.list(list);
	}

	// ---------------------------------------------------------------- chat

	private static String[] staff(String id) {
		for (String[] staff : STAFF) {
			if (staff[0].equals(id)) {
				return staff;
			}
		}
		return null;
	}

	/** zhjk/chat/get-simple-info: the name and picture of a staff member or doctor in an inquiry chat. */
	private JSONObject simpleInfo(String id) throws Accounts.Refusal, JSONException {
		String[] staff = staff(id);
		if (staff != null) {
			return new JSONObject().put("userId", staff[0]).put("name", staff[1]).put("avatar", "").put("gender", Integer.parseInt(staff[2]));
		}
		if (!id.matches("[0-9]{1,9}")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "用户不存在");
		}
		Accounts.Account doctor = accounts.account(Integer.parseInt(id));
		return new JSONObject().put("userId", id).put("name", doctor.name).put("avatar", doctor.headIconPath)
				.put("gender", doctor.gender < 0 ? 0 : doctor.gender);
	}

	private static JSONObject replies() throws JSONException {
		JSONArray list = new JSONArray();
		for (String reply : REPLIES) {
			list.put(new JSONObject().put("content", reply));
		}
		return new JSONObject().put("list", list);
	}

	/** zhjk/chat/send-to-staff: a copy of a message the doctor sent in an inquiry chat, kept with the inquiry. */
	private JSONObject copyMessage(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = accounts.session(data);
		Inquiry inquiry = inquiry(Accounts.required(data, "inquiryId"));
		if (inquiry.doctorId != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您接诊的问诊");
		}
		String type = Accounts.required(data, "type");
		if (!type.matches("TXT|IMG|AUDIO|VIDEO|IMGTEXT")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "消息类型不正确");
		}
		JSONObject message = new JSONObject().put("type", type).put("content", Accounts.required(data, "content"));
		for (String key : new String[]{"sourcePath", "duration", "url", "title"}) {
			if (data.has(key)) {
				message.put(key, data.get(key));
			}
		}
		inquiry.messages.put(message);
		return new JSONObject();
	}

	// ---------------------------------------------------------------- hospital filing

	private Filing filing(JSONObject data) throws Accounts.Refusal {
		return filing(doctor(data).uid);
	}

	private Filing filing(int uid) {
		Filing filing = filings.get(uid);
		if (filing == null) {
			filing = new Filing();
			filings.put(uid, filing);
		}
		return filing;
	}

	/** zhjk/record/submit: the ID number and the papers; answers the contract to sign. */
	private JSONObject submitFiling(JSONObject data) throws Accounts.Refusal, JSONException {
		Filing filing = filing(data);
		if (RECORDING.equals(filing.state) || RECORDED.equals(filing.state)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "备案已提交");
		}
		String idNo = Accounts.required(data, "idNo");
		if (!idNo.matches("^[0-9]{17}[0-9Xx]$")) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "身份证号码格式不正确");
		}
		JSONObject papers = new JSONObject().put("idNo", idNo);
		for (String key : PAPERS) {
			papers.put(key, Accounts.required(data, key));
		}
		for (String key : PAPER_PAIRS) {
			JSONArray pair = data.optJSONArray(key);
			if (pair == null || pair.length() != 2 || pair.optString(0).isEmpty() || pair.optString(1).isEmpty()) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 " + key);
			}
			papers.put(key, pair);
		}
		filing.papers = papers;
		filing.contractId = "C" + nextContract++;
		return new JSONObject().put("contractId", filing.contractId);
	}

	/** zhjk/record/record: the doctor signs the contract of the papers submitted; the filing goes to review. */
	private JSONObject signContract(JSONObject data) throws Accounts.Refusal {
		Filing filing = filing(data);
		if (filing.contractId == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请先提交备案资料");
		}
		filing.contractId = null;
		filing.state = RECORDING;
		filing.reason = "";
		return new JSONObject();
	}

	/** Sets the doctor's filing as a review leaves it: its state, the reason of a failure and (unless null) its papers. */
	public void setFiling(int uid, String state, String reason, JSONObject papers) {
		synchronized (accounts) {
			Filing filing = filing(uid);
			filing.state = state;
			filing.reason = reason == null ? "" : reason;
			if (papers != null) {
				filing.papers = papers;
			}
		}
	}

	/** The doctor's filing: {state, reason, papers}. */
	public JSONObject getFiling(int uid) throws JSONException {
		synchronized (accounts) {
			Filing filing = filing(uid);
			return new JSONObject().put("state", filing.state).put("reason", filing.reason).put("papers", filing.papers);
		}
	}

	/**
	 * A patient's inquiry brought by the first staff member: DRUG asks for drug D1, DISEASE tells of an
	 * illness. It waits in the hall, or (doctorId not 0) that doctor has taken it on.
	 */
	public String addInquiry(String patientName, String type, String content, int doctorId) throws JSONException {
		synchronized (accounts) {
			Inquiry inquiry = newInquiry(patientName, type, content);
			if (doctorId != 0) {
				inquiry.doctorId = doctorId;
				inquiry.status = DOING;
			}
			if ("DRUG".equals(type)) {
				inquiry.prescription.drugs.put(DRUGS[0][0], new JSONObject().put("id", DRUGS[0][0]).put("name", DRUGS[0][1])
						.put("specification", DRUGS[0][3]).put("normalUsage", DRUGS[0][7]).put("amount", 1)
						.put("useCommonUsage", true).put("showUsage", DRUGS[0][7]).put("source", 1));
			}
			return inquiry.id;
		}
	}

	/** The prescription reviewed: approved (the inquiry is finished) when reason is null, else rejected. */
	public void reviewPrescription(String inquiryId, String reason) {
		synchronized (accounts) {
			Inquiry inquiry = inquiries.get(inquiryId);
			inquiry.prescription.status = reason == null ? "APPROVAL" : "REJECTED";
			if (reason == null) {
				inquiry.status = CLOSED;
			}
		}
	}

	/** The inquiry as the app reads it, with its prescription and the chat copies the app sent. */
	public JSONObject getInquiry(String id) throws JSONException {
		synchronized (accounts) {
			Inquiry inquiry = inquiries.get(id);
			return consult(inquiry).put("scene", inquiry.scene).put("patientId", inquiry.patientId)
					.put("prescription", prescription(inquiry)).put("messages", inquiry.messages);
		}
	}
}
