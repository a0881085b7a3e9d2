// Stand-in for the app's backend: education articles and questionnaires, and what was sent to patients, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Education extends Area implements Patients.CardPart {

	private static final int PAGE_SIZE = 15;

	/** An article or a questionnaire template: common ones are the library's, the rest a doctor's own. */
	static class Item {
		final int id;
		final String title;
		final String content;
		final int category;
		/** The common item a doctor's copy was saved from, 0 for one the doctor wrote. */
		final int from;

		Item(int id, String title, String content, int category, int from) {
			this.id = id;
			this.title = title;
			this.content = content;
			this.category = category;
			this.from = from;
		}
	}

	/** What one doctor keeps: own articles and templates, and what was sent to patients. */
	static class Library {
		final Map<Integer, Item> educations = new LinkedHashMap<Integer, Item>();
		final Map<Integer, Item> templates = new LinkedHashMap<Integer, Item>();
		final Map<Integer, JSONObject> sentExams = new LinkedHashMap<Integer, JSONObject>();
		final JSONArray sentEducations = new JSONArray();
		final JSONArray regularSends = new JSONArray();
	}

	/** Category id -> {name, parent id}. */
	private final Map<Integer, Object[]> categories = new LinkedHashMap<Integer, Object[]>();
	private final Map<Integer, Item> commonEducations = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Item> commonTemplates = new LinkedHashMap<Integer, Item>();
	private final Map<Integer, Library> libraries = new HashMap<Integer, Library>();
	private int nextId = 1001;

	Education(Accounts accounts) {
		super(accounts);
		category(1, "肿瘤", 0);
		category(11, "肺癌", 1);
		category(12, "胃癌", 1);
		category(2, "饮食营养", 0);
		category(3, "康复锻炼", 0);
		commonEducations.put(1, new Item(1, "肺癌术后的呼吸训练", "术后每天做深呼吸和有效咳嗽。", 11, 0));
		commonEducations.put(2, new Item(2, "肺癌化疗期间的饮食", "少量多餐，清淡为主。", 11, 0));
		commonEducations.put(3, new Item(3, "胃癌术后的饮食", "由流质逐步过渡到软食。", 12, 0));
		commonEducations.put(4, new Item(4, "化疗期间的营养", "多吃高蛋白食物。", 2, 0));
		commonEducations.put(5, new Item(5, "术后散步的好处", "每天散步半小时。", 3, 0));
		commonTemplates.put(1, new Item(1, "生活质量调查表", "", 0, 0));
		commonTemplates.put(2, new Item(2, "疼痛评估表", "", 0, 0));
		commonTemplates.put(3, new Item(3, "焦虑自评量表", "", 0, 0));
	}

	private void category(int id, String name, int parent) {
		categories.put(id, new Object[]{name, parent});
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "education/list-category":
				return Accounts.list(categories(0));
			case "education/list-sub-category":
				return Accounts.list(categories(category(data)));
			case "education/find-by-category":
				return findByCategory(data, library(data));
			case "education/search":
				return search(data);
			case "doctor/education/list":
				return myEducations(data);
			case "doctor/education/patient/list":
				return commonByCategory(data);
			case "doctor/education/save":
				return saveEducation(data);
			case "doctor/education/save-as-mine":
				return saveAsMine(library(data).educations, commonEducations, data, "宣教不存在");
			case "doctor/education/delete":
				return delete(library(data).educations, data, "宣教不存在");
			case "doctor/education/patient/batch-send":
				return batchSendEducation(data);
			case "exam-template/list":
				return page(data, templates(commonTemplates.values(), library(data), 1));
			case "doctor/exam-template/patient/list":
				return Accounts.list(new JSONArray(templates(commonTemplates.values(), library(data), 1)));
			case "doctor/exam-template/list":
				return page(data, templates(library(data).templates.values(), library(data), 2));
			case "doctor/exam-template/save-as-mine":
				return saveAsMine(library(data).templates, commonTemplates, data, "调查表不存在");
			case "doctor/exam-template/delete":
				return delete(library(data).templates, data, "调查表不存在");
			case "doctor/exam/patient/send":
				return sendExam(data, new int[]{data.optInt("patientId", -1)}, null);
			case "doctor/exam/patient/batch-send":
				return sendExam(data, patientIds(data), null);
			case "doctor/exam/patient/regular-send":
				return regularSend(data);
			case "doctor/exam/patient/list":
				return sentExams(data);
			case "doctor/exam/patient/delete":
				Accounts.found(library(data).sentExams.remove(data.optInt("id", 0)), "调查表不存在");
				return new JSONObject();
			default:
				return null;
		}
	}

	// ---------------------------------------------------------------- education

	/** The id of the category named by categoryId; refused when there is none. */
	private int category(JSONObject data) throws Accounts.Refusal {
		int id = data.optInt("categoryId", 0);
		if (!categories.containsKey(id)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "分类不存在");
		}
		return id;
	}

	private JSONArray categories(int parent) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Object[]> category : categories.entrySet()) {
			if ((Integer) category.getValue()[1] == parent) {
				boolean haveSub = false;
				for (Object[] other : categories.values()) {
					haveSub |= (Integer) other[1] == category.getKey();
				}
				list.put(new JSONObject().put("id", category.getKey()).put("name", category.getValue()[0])
						.put("haveSub", haveSub ? 1 : 0));
			}
		}
		return list;
	}

	private JSONObject findByCategory(JSONObject data, Library library) throws Accounts.Refusal, JSONException {
		int id = category(data);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Item item : commonEducations.values()) {
			if (item.category == id || categories.get(item.category)[1].equals(id)) {
				found.add(education(item, saved(library.educations, item.id)));
			}
		}
		return page(data, found);
	}

	private JSONObject search(JSONObject data) throws Accounts.Refusal, JSONException {
		Library library = library(data);
		String keyword = data.optString("keyword", "").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Item item : commonEducations.values()) {
			if (keyword.length() > 0 && (item.title.contains(keyword) || item.content.contains(keyword))) {
				found.add(education(item, saved(library.educations, item.id)));
			}
		}
		return page(data, found);
	}

	/** doctor/education/patient/list: the common articles by top category (categoryName, educations). */
	private JSONObject commonByCategory(JSONObject data) throws Accounts.Refusal, JSONException {
		Library library = library(data);
		JSONArray groups = new JSONArray();
		for (int i = 0; i < categories(0).length(); i++) {
			JSONObject category = categories(0).getJSONObject(i);
			JSONObject asked = new JSONObject().put("categoryId", category.getInt("id"));
			groups.put(new JSONObject().put("id", category.getInt("id")).put("categoryName", category.getString("name"))
					.put("educations", findByCategory(asked, library).getJSONArray("dataList")));
		}
		return Accounts.list(groups);
	}

	/** doctor/education/list: the doctor's own articles, in one category. */
	private JSONObject myEducations(JSONObject data) throws Accounts.Refusal, JSONException {
		JSONArray educations = new JSONArray();
		for (Item item : library(data).educations.values()) {
			educations.put(education(item, false).put("mine", 1));
		}
		JSONArray groups = new JSONArray();
		if (educations.length() > 0) {
			groups.put(new JSONObject().put("id", 0).put("categoryName", "我的宣教").put("educations", educations));
		}
		return Accounts.list(groups);
	}

	private JSONObject saveEducation(JSONObject data) throws Accounts.Refusal, JSONException {
		Library library = library(data);
		String title = Accounts.required(data, "title");
		String content = Accounts.required(data, "content");
		if (title.length() > 30) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "标题不能超过30个字");
		}
		int id = nextId++;
		library.educations.put(id, new Item(id, title, content, 0, 0));
		return new JSONObject().put("id", id);
	}

	private JSONObject batchSendEducation(JSONObject data) throws Accounts.Refusal, JSONException {
		Library library = library(data);
		int id = data.optInt("id", 0);
		Item item = Accounts.found(library.educations.containsKey(id) ? library.educations.get(id) : commonEducations.get(id),
				"宣教不存在");
		int[] patients = patientIds(data);
		for (int patient : patients) {
			Patients.of(accounts).patient(accounts.session(data), patient);
		}
		for (int patient : patients) {
			library.sentEducations.put(new JSONObject().put("patientId", patient).put("id", id).put("title", item.title));
		}
		return new JSONObject();
	}

	private static JSONObject education(Item item, boolean saved) throws JSONException {
		return new JSONObject().put("id", item.id).put("title", item.title).put("mine", 0)
				.put("url", "education/view/" + item.id).put("saveInd", saved ? 1 : 0);
	}

	// ---------------------------------------------------------------- questionnaires

	/** scope 1: the common templates, with saveInd; 2: the doctor's own. */
	private static List<JSONObject> templates(Iterable<Item> items, Library library, int scope) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Item item : items) {
			list.add(new JSONObject().put("id", item.id).put("name", item.title).put("uuid", uuid(item))
					.put("scope", scope).put("saveInd", scope == 1 && saved(library.templates, item.id) ? 1 : 0));
		}
		return list;
	}

	private static String uuid(Item item) {
		return "tpl-" + item.id;
	}

	/** Sends the template (common or own) to each patient; with a schedule, records it too. */
	private JSONObject sendExam(JSONObject data, int[] patients, JSONObject schedule)
			throws Accounts.Refusal, JSONException {
		Library library = library(data);
		int templateId = data.optInt("examTemplateId", 0);
		Item template = library.templates.containsKey(templateId) ? library.templates.get(templateId)
				: commonTemplates.get(templateId);
		if (template == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "调查表不存在");
		}
		for (int patient : patients) {
			Patients.of(accounts).patient(accounts.session(data), patient);
		}
		if (schedule != null) {
			library.regularSends.put(schedule.put("examTemplateId", templateId).put("patientIds", data.optString("patientIds")));
			return new JSONObject();
		}
		for (int patient : patients) {
			int id = nextId++;
			library.sentExams.put(id, new JSONObject().put("id", id).put("patientId", patient)
					.put("examTemplateId", templateId).put("name", template.title).put("uuid", "exam-" + id)
					.put("writerType", 2).put("status", 0).put("score", 0)
					.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
		}
		return new JSONObject();
	}

	private JSONObject regularSend(JSONObject data) throws Accounts.Refusal, JSONException {
		String start = Accounts.required(data, "startDate");
		String period = Accounts.required(data, "sendPeriod");
		int count = data.optInt("sendCount", 0);
		if (!start.matches("^\\d{4}-\\d{2}-\\d{2}$") || !period.matches("^P[1-9]\\d*[DWM]$") || count < 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "发送时间设置不正确");
		}
		return sendExam(data, patientIds(data),
				new JSONObject().put("startDate", start).put("sendPeriod", period).put("sendCount", count));
	}

	private JSONObject sentExams(JSONObject data) throws Accounts.Refusal, JSONException {
		int patient = data.optInt("patientId", -1);
		Patients.of(accounts).patient(accounts.session(data), patient);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject exam : library(data).sentExams.values()) {
			if (exam.optInt("patientId") == patient) {
				list.add(0, exam);
			}
		}
		return page(data, list);
	}

	/** The patient's card counts the questionnaires sent to him and not yet filled in. */
	@Override
	public void fillCard(Accounts.Account doctor, int patientId, JSONObject card) throws JSONException {
		int count = 0;
		Library library = libraries.get(doctor.uid);
		for (JSONObject exam : library == null ? new ArrayList<JSONObject>() : library.sentExams.values()) {
			count += exam.optInt("patientId") == patientId && exam.optInt("status") != 2 ? 1 : 0;
		}
		card.put("unUploadExamCount", count);
	}

	// ---------------------------------------------------------------- both

	/** The logged-in doctor's library. */
	private Library library(JSONObject data) throws Accounts.Refusal {
		int uid = accounts.session(data).uid;
		Library library = libraries.get(uid);
		if (library == null) {
			library = new Library();
			libraries.put(uid, library);
		}
		return library;
	}

	private static boolean saved(Map<Integer, Item> mine, int commonId) {
		for (Item item : mine.values()) {
			if (item.from == commonId) {
				return true;
			}
		}
		return false;
	}

	/** Copies the common item into the doctor's own, once. */
	private JSONObject saveAsMine(Map<Integer, Item> mine, Map<Integer, Item> common, JSONObject data, String unknown)
			throws Accounts.Refusal, JSONException {
		Item item = Accounts.found(common.get(data.optInt("id", 0)), unknown);
		if (!saved(mine, item.id)) {
			int id = nextId++;
			mine.put(id, new Item(id, item.title, item.content, item.category, item.id));
		}
		return new JSONObject();
	}

	private static JSONObject delete(Map<Integer, Item> mine, JSONObject data, String unknown) throws Accounts.Refusal {
		Accounts.found(mine.remove(data.optInt("id", 0)), unknown);
		return new JSONObject();
	}

	/** patientIds: ids joined by commas; refused when empty. */
	private static int[] patientIds(JSONObject data) throws Accounts.Refusal {
		String[] parts = Accounts.required(data, "patientIds").split(",");
		int[] ids = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				ids[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "患者不存在");
			}
		}
		return ids;
	}

	/** One page (page.page, 15 a page) of the list. */
	private static JSONObject page(JSONObject data, List<JSONObject> all) throws JSONException {
		JSONObject asked = data.optJSONObject("page");
		int page = Math.max(1, asked == null ? 1 : asked.optInt("page", 1));
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
			items.put(all.get(i));
		}
		return Accounts.list(items).put("page", new JSONObject().put("page", page));
	}

	/** The doctor's own articles and templates and what was sent, as lists; null for no account. */
	public JSONObject doctor(String mobile) throws JSONException {
		synchronized (accounts) {
			JSONObject profile = accounts.profile(mobile, "");
			Library library = profile == null ? null : libraries.get(Integer.parseInt(profile.getString("uuid")));
			if (library == null) {
				return null;
			}
			JSONArray educations = new JSONArray();
			for (Item item : library.educations.values()) {
				educations.put(education(item, false).put("content", item.content).put("from", item.from));
			}
			return new JSONObject().put("educations", educations)
					.put("templates", new JSONArray(templates(library.templates.values(), library, 2)))
					.put("sentExams", new JSONArray(library.sentExams.values()))
					.put("sentEducations", library.sentEducations).put("regularSends", library.regularSends);
		}
	}
}
