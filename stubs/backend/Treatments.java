// Stand-in for the app's backend: chemotherapy and radiotherapy templates (the common ones and each doctor's own), the drug list with
// each doctor's own drugs, the check items, and a patient's chemo and radio plans, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Treatments extends Area {

	/** A template: its kind (chemo or radio), its owner (0 for a common one) and the body the app sends and reads. */
	private static class Template {
		final String kind;
		final int owner;
		JSONObject body;

		Template(String kind, int owner, JSONObject body) {
			this.kind = kind;
			this.owner = owner;
			this.body = body;
		}
	}

	/** The check items, ids from 0 (the app presets 0 and 1). */
	/**
	 * A patient's chemo or radio plan: its kind, the doctor, the patient, its state (1 new, 4 replaced by a changed
	 * plan) and the body the app sends and reads.
	 */
	private static class Plan {
		final String kind;
		final int owner;
		final int patientId;
		int status = 1;
		String reason = "";
		JSONObject body;

		Plan(String kind, int owner, int patientId, JSONObject body) {
			this.kind = kind;
			this.owner = owner;
			this.patientId = patientId;
			this.body = body;
		}
	}

	private static final String[] CHECK_ITEMS = {"生化常规", "血常规", "肝功能", "肾功能", "胸部CT", "心电图"};
	private static final String[] DRUGS = {"顺铂", "卡铂", "吉西他滨", "紫杉醇", "培美曲塞"};

	private final Map<Integer, Template> templates = new LinkedHashMap<Integer, Template>();
	/** drug id -> {id, owner, name}; owner 0 for the common list */
	private final Map<Integer, Object[]> drugs = new LinkedHashMap<Integer, Object[]>();
	private final Map<Integer, Plan> plans = new LinkedHashMap<Integer, Plan>();
	private int nextTemplate = 1;
	private int nextPlan = 1;
	private int nextDrug = 1;

	Treatments(Accounts accounts) {
		super(accounts);
		try {
			for (String drug : DRUGS) {
				drugs.put(nextDrug, new Object[]{nextDrug++, 0, drug});
			}
			JSONArray content = new JSONArray()
					.put(cycle("第1周期化疗", "0D", "吉西他滨", "顺铂"))
					.put(cycle("第2周期化疗", "3W", "吉西他滨", "顺铂"));
			common("chemo", new JSONObject().put("name", "GP方案").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("remindTime", 2).put("checking", checks(0, 1)).put("content", content));
			common("chemo", new JSONObject().put("name", "TP方案").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("remindTime", 1).put("checking", checks(1)).put("content", new JSONArray()
							.put(cycle("第1周期化疗", "0D", "紫杉醇", "顺铂"))));
			common("radio", new JSONObject().put("name", "常规分割放疗").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("count", 30).put("timePeriod", 1).put("checking", checks(1, 4))
					.put("education", new JSONArray()).put("exam", new JSONArray()).put("prepareNote", new JSONArray()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void common(String kind, JSONObject body) throws JSONException {
		int id = nextTemplate++;
		templates.put(id, new Template(kind, 0, body.put("id", id)));
	}

	private JSONObject cycle(String title, String gap, String... drugNames) throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] drug : drugs.values()) {
			for (String name : drugNames) {
				if (name.equals(drug[2])) {
					list.put(new JSONObject().put("id", drug[0]).put("name", name).put("period", ""));
				}
			}
		}
		return new JSONObject().put("title", title).put("itemGapTime", gap).put("bookDoctor", 1).put("executeDate", "")
				.put("checking", new JSONArray()).put("exam", new JSONArray()).put("education", new JSONArray()).put("drugs", list);
	}

	private static JSONArray checks(int... ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (int id : ids) {
			list.put(checkItem(id));
		}
		return list;
	}

	private static JSONObject checkItem(int id) throws JSONException {
		return new JSONObject().put("id", id).put("name", CHECK_ITEMS[id]).put("period", "P1W");
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		String[] parts = path.split("/");
		if (path.startsWith("treatment-template/") && parts.length == 3 && isKind(parts[1])) {
			Accounts.Account doctor = accounts.session(data);
			if (parts[2].equals("list")) {
				return Accounts.list(commonByDisease(parts[1]));
			}
			if (parts[2].equals("get")) {
				return new JSONObject().put("template", template(doctor, parts[1], data).body);
			}
			return null;
		}
		if (path.startsWith("doctor/") && parts.length == 3 && parts[1].endsWith("-template")
				&& isKind(parts[1].substring(0, parts[1].length() - "-template".length()))) {
			String kind = parts[1].substring(0, parts[1].length() - "-template".length());
			Accounts.Account doctor = accounts.session(data);
			switch (parts[2]) {
				case "list":
					return Accounts.list(new JSONArray().put(new JSONObject().put("list", own(doctor, kind))));
				case "save":
					return save(doctor, kind, data.optJSONObject("template"));
				case "delete":
					templates.remove(owned(doctor, kind, data).body.getInt("id"));
					return new JSONObject();
				default:
					return null;
			}
		}
		if (path.matches("doctor/(chemo|radio)-template/patient/list")) {
			return Accounts.list(new JSONArray().put(new JSONObject().put("list", commonFor(accounts.session(data), parts[1]
					.substring(0, parts[1].length() - "-template".length()), data.optInt("patientId", 0)))));
		}
		if (path.startsWith("doctor/") && parts.length == 4 && parts[2].equals("patient") && parts[1].endsWith("-plan")
				&& isKind(parts[1].substring(0, parts[1].length() - "-plan".length()))) {
			return plan(parts[1].substring(0, parts[1].length() - "-plan".length()), parts[3], accounts.session(data), data);
		}
		switch (path) {
			case "checking-item/list":
				accounts.session(data);
				return Accounts.list(checks(0, 1, 2, 3, 4, 5));
			case "drugs/list":
				return Accounts.list(drugList(accounts.session(data)));
			case "doctor/drugs/save":
				return saveDrug(accounts.session(data), Accounts.required(data, "name"));
			default:
				return null;
		}
	}

	private static boolean isKind(String kind) {
		return kind.equals("chemo") || kind.equals("radio");
	}

	/** The common templates of the kind, one group a disease: {diseaseId, diseaseName, list: [{id, name}]}. */
	private JSONArray commonByDisease(String kind) throws JSONException {
		Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();
		for (Template template : templates.values()) {
			if (template.owner == 0 && template.kind.equals(kind)) {
				int disease = template.body.optInt("diseaseId");
				if (!groups.containsKey(disease)) {
					groups.put(disease, new JSONObject().put("diseaseId", disease)
							.put("diseaseName", template.body.optString("diseaseName")).put("list", new JSONArray()));
				}
				groups.get(disease).getJSONArray("list").put(summary(template));
			}
		}
		return new JSONArray(groups.values());
	}

	private static JSONObject summary(Template template) throws JSONException {
		JSONObject body = template.body;
		return new JSONObject().put("id", body.getInt("id")).put("name", body.optString("name"))
				.put("diseaseId", body.optInt("diseaseId")).put("diseaseName", body.optString("diseaseName"));
	}

	/** The common templates of the kind for the patient's disease (all of them while he has none). */
	private JSONArray commonFor(Accounts.Account doctor, String kind, int patientId) throws Accounts.Refusal, JSONException {
		int disease = Patients.of(accounts).ownPatient(doctor, patientId).optInt("diseaseId", 0);
		JSONArray list = new JSONArray();
		for (Template template : templates.values()) {
			if (template.owner == 0 && template.kind.equals(kind) && (disease == 0 || template.body.optInt("diseaseId") == disease)) {
				list.put(summary(template));
			}
		}
		return list;
	}

	private JSONArray own(Accounts.Account doctor, String kind) throws JSONException {
		JSONArray list = new JSONArray();
		for (Template template : templates.values()) {
			if (template.owner == doctor.uid && template.kind.equals(kind)) {
				list.put(summary(template));
			}
		}
		return list;
	}

	/** The common template or the doctor's own of this kind named by data.id. */
	private Template template(Accounts.Account doctor, String kind, JSONObject data) throws Accounts.Refusal {
		Template template = templates.get(data.optInt("id", 0));
		if (template == null || !template.kind.equals(kind) || (template.owner != 0 && template.owner != doctor.uid)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "模板不存在");
		}
		return template;
	}

	private Template owned(Accounts.Account doctor, String kind, JSONObject data) throws Accounts.Refusal {
		Template template = template(doctor, kind, data);
		if (template.owner != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "模板不存在");
		}
		return template;
	}

	/** A new template of the doctor's, or (with template.id) a change to one of them. */
	private JSONObject save(Accounts.Account doctor, String kind, JSONObject body) throws Accounts.Refusal, JSONException {
		if (body == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 template");
		}
		Accounts.required(body, "name");
		if (accounts.catalogue.diseaseName(body.optInt("diseaseId", 0)) == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择疾病");
		}
		int id;
		if (body.has("id")) {
			id = owned(doctor, kind, body).body.getInt("id");
		} else {
			id = nextTemplate++;
		}
		templates.put(id, new Template(kind, doctor.uid, new JSONObject(body.toString()).put("id", id)));
		return new JSONObject().put("id", id);
	}

	// ---------------------------------------------------------------- plans

	private Object plan(String kind, String action, Accounts.Account doctor, JSONObject data)
			throws Accounts.Refusal, JSONException {
		switch (action) {
			case "save":
				JSONObject body = body(data);
				Plan old = body.optInt("id", 0) > 0 ? ownPlan(doctor, kind, body.optInt("id")) : null;
				savePlan(doctor, kind, body, old);
				return new JSONObject().put("score", 0);
			case "change":
				Plan changed = ownPlan(doctor, kind, data.optInt("planId", 0));
				if (!kind.equals("chemo") || changed.status == 4) {
					throw new Accounts.Refusal(Accounts.ERR_PARAM, "该方案不能更换");
				}
				savePlan(doctor, kind, body(data), null);
				changed.status = 4;
				changed.reason = data.optString("reason", "");
				return new JSONObject().put("score", 0);
			case "batch-save":
				return batchSave(doctor, kind, data);
			case "get-details":
				return new JSONObject().put("plan", ownPlan(doctor, kind, data.optInt("id", 0)).body);
			case "get":
				return view(doctor, ownPlan(doctor, kind, data.optInt("id", 0)));
			case "delete":
				plans.remove(ownPlan(doctor, kind, data.optInt("id", 0)).body.getInt("id"));
				return new JSONObject();
			default:
				return null;
		}
	}

	private static JSONObject body(JSONObject data) throws Accounts.Refusal {
		JSONObject body = data.optJSONObject("plan");
		if (body == null) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 plan");
		}
		Accounts.required(body, "name");
		return body;
	}

	private Plan ownPlan(Accounts.Account doctor, String kind, int id) throws Accounts.Refusal {
		Plan plan = plans.get(id);
		if (plan == null || plan.owner != doctor.uid || !plan.kind.equals(kind)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "方案不存在");
		}
		return plan;
	}

	/** Stores a new plan, or the plan's new body in place of the old one; syncTemplate 1 keeps it as a template too. */
	private Plan savePlan(Accounts.Account doctor, String kind, JSONObject body, Plan old)
			throws Accounts.Refusal, JSONException {
		int patientId = old == null ? body.optInt("patientId", 0) : old.patientId;
		Patients.of(accounts).ownPatient(doctor, patientId);
		if (kind.equals("chemo") && (body.optJSONArray("content") == null || body.getJSONArray("content").length() == 0)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请至少添加一个周期");
		}
		int id = old == null ? nextPlan++ : old.body.getInt("id");
		Plan plan = new Plan(kind, doctor.uid, patientId, new JSONObject(body.toString()).put("id", id).put("patientId", patientId));
		if (old != null) {
			plan.status = old.status;
		}
		plans.put(id, plan);
		if (body.optInt("syncTemplate", 0) == 1 && accounts.catalogue.diseaseName(body.optInt("diseaseId", 0)) != null) {
			JSONObject template = new JSONObject(body.toString());
			for (String key : new String[]{"id", "patientId", "syncTemplate", "treatmentTemplateId", "startDate"}) {
				template.remove(key);
			}
			save(doctor, kind, template);
		}
		return plan;
	}

	/** One plan for each of the patientIds ("3,7"), starting on startDate. */
	private JSONObject batchSave(Accounts.Account doctor, String kind, JSONObject data) throws Accounts.Refusal, JSONException {
		JSONObject body = body(data);
		String startDate = Accounts.required(data, "startDate");
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : data.optString("patientIds", "").split(",")) {
			if (id.trim().matches("[0-9]+")) {
				Patients.of(accounts).ownPatient(doctor, Integer.parseInt(id.trim()));
				ids.add(Integer.parseInt(id.trim()));
			}
		}
		if (ids.isEmpty()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择患者");
		}
		for (int id : ids) {
			JSONObject plan = new JSONObject(body.toString()).put("patientId", id);
			if (kind.equals("chemo") && plan.optJSONArray("content") != null && plan.getJSONArray("content").length() > 0) {
				plan.getJSONArray("content").getJSONObject(0).put("executeDate", startDate);
			} else {
				plan.put("startDate", startDate);
			}
			savePlan(doctor, kind, plan, null);
		}
		return new JSONObject().put("score", 0);
	}

	/**
	 * doctor/{kind}-plan/patient/get: the plan's steps as its view shows them (chemo: each cycle dated from the first
	 * by its interval; radio: the preparations, then the start).
	 */
	private JSONObject view(Accounts.Account doctor, Plan plan) throws Accounts.Refusal, JSONException {
		String patientName = Patients.of(accounts).ownPatient(doctor, plan.patientId).optString("patientName");
		int open = plan.status == 4 ? 0 : 1;
		JSONArray steps = new JSONArray();
		if (plan.kind.equals("chemo")) {
			JSONArray content = plan.body.optJSONArray("content");
			Calendar date = null;
			for (int i = 0; content != null && i < content.length(); i++) {
				JSONObject cycle = content.getJSONObject(i);
				date = cycleDate(date, cycle);
				steps.put(new JSONObject().put("title", cycle.optString("title")).put("status", 0)
						.put("executeDate", date == null ? "" : String.format("%tY-%<tm-%<td", date))
						.put("exam", cycle.optJSONArray("exam")));
			}
			return new JSONObject().put("id", plan.body.getInt("id")).put("name", plan.body.optString("name"))
					.put("patientName", patientName).put("editStatus", open).put("changePlanStatus", open)
					.put("dataList", steps);
		}
		JSONArray notes = plan.body.optJSONArray("prepareNote");
		for (int i = 0; notes != null && i < notes.length(); i++) {
			steps.put(new JSONObject().put("title", notes.getJSONObject(i).optString("name"))
					.put("executeDate", notes.getJSONObject(i).optString("executeDate")).put("status", 0));
		}
		steps.put(new JSONObject().put("title", "放疗开始").put("executeDate", plan.body.optString("startDate")).put("status", 0));
		return new JSONObject().put("name", patientName).put("editStatus", open).put("dataList", steps);
	}

	/** The cycle's date: its own executeDate, or the previous cycle's date moved on by its itemGapTime (3W, 10D, 1M). */
	private static Calendar cycleDate(Calendar previous, JSONObject cycle) {
		Matcher date = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(cycle.optString("executeDate"));
		if (date.find()) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(Integer.parseInt(date.group(1)), Integer.parseInt(date.group(2)) - 1, Integer.parseInt(date.group(3)));
			return calendar;
		}
		Matcher gap = Pattern.compile("(\\d+)([DWM])").matcher(cycle.optString("itemGapTime"));
		if (previous == null || !gap.find()) {
			return null;
		}
		Calendar next = (Calendar) previous.clone();
		int count = Integer.parseInt(gap.group(1));
		next.add(gap.group(2).equals("M") ? Calendar.MONTH : Calendar.DAY_OF_MONTH, gap.group(2).equals("W") ? count * 7 : count);
		return next;
	}

	/**
	 * The patient's chemo and radio plans that the doctor made, as doctor/data-tracing/patient/list lists them:
	 * {id, name, type (1 chemo, 2 radio), status, progress (steps done/all), viewInd}.
	 */
	JSONArray plansOf(Accounts.Account doctor, int patientId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Plan plan : plans.values()) {
			if (plan.owner == doctor.uid && plan.patientId == patientId) {
				JSONArray content = plan.body.optJSONArray("content");
				int steps = plan.kind.equals("chemo") ? (content == null ? 0 : content.length()) : plan.body.optInt("count");
				list.put(new JSONObject().put("id", plan.body.getInt("id")).put("name", plan.body.optString("name"))
						.put("type", plan.kind.equals("chemo") ? 1 : 2).put("status", plan.status)
						.put("progress", "0/" + steps).put("viewInd", 1));
			}
		}
		return list;
	}

	private JSONArray drugList(Accounts.Account doctor) throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] drug : drugs.values()) {
			if ((Integer) drug[1] == 0 || (Integer) drug[1] == doctor.uid) {
				list.put(new JSONObject().put("id", drug[0]).put("name", drug[2]));
			}
		}
		return list;
	}

	/** doctor/drugs/save: the drug of this name in the doctor's list, added when there is none. */
	private JSONObject saveDrug(Accounts.Account doctor, String name) throws JSONException {
		for (Object[] drug : drugs.values()) {
			if (name.equals(drug[2]) && ((Integer) drug[1] == 0 || (Integer) drug[1] == doctor.uid)) {
				return new JSONObject().put("id", drug[0]).put("name", name);
			}
		}
		int id = nextDrug++;
		drugs.put(id, new Object[]{id, doctor.uid, name});
		return new JSONObject().put("id", id).put("name", name);
	}

	/** The plans of the kind (chemo or radio) the doctors made, as the app saved them, with their state; for tests. */
	public List<JSONObject> plans(String kind) throws JSONException {
		synchronized (accounts) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Plan plan : plans.values()) {
				if (plan.kind.equals(kind)) {
					list.add(new JSONObject(plan.body.toString()).put("status", plan.status).put("reason", plan.reason));
				}
			}
			return list;
		}
	}

	/** The doctors' own templates of the kind (chemo or radio), as the app saved them; for tests. */
	public List<JSONObject> ownTemplates(String kind) {
		synchronized (accounts) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Template template : templates.values()) {
				if (template.owner != 0 && template.kind.equals(kind)) {
					list.add(template.body);
				}
			}
			return list;
		}
	}
}
