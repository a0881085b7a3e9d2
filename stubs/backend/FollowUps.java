// Stand-in for the app's backend: follow-up, operation and custom templates and a patient's plans of those kinds, kept in memory, and the paths that work on them.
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

/**
 * Templates and plans of three kinds: followup (visits), operation (one operation with its exams and educations) and
 * custom (exams, check items or a free text sent sendCount times every sendPeriod). The patient's plan list
 * (doctor/data-tracing/patient/list) also holds the chemo and radio plans that Treatments keeps; a chemo plan's cycle
 * is confirmed here (doctor/chemo-plan/patient/confirm), by its item id (see {@link #chemoItem}).
 */
public class FollowUps extends Area {

	private static final String[] OPERATIONS = {"肺叶切除术", "胃大部切除术", "乳腺癌改良根治术"};
	private static final int PLAN_SCORE = 5;
	private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

	private final Templates store = new Templates(accounts, true);
	private final Templates.Names operations = new Templates.Names(OPERATIONS);
	/** chemo item id -> {plan id, cycle index}; and the items confirmed: item id -> start date */
	private final Map<Integer, int[]> chemoItems = new LinkedHashMap<Integer, int[]>();
	private final Map<Integer, String> confirmed = new LinkedHashMap<Integer, String>();
	/** The id of the next follow-up visit saved. */
	private int nextVisit = 1;

	FollowUps(Accounts accounts) {
		super(accounts);
		try {
			JSONArray visits = new JSONArray().put(visit("第1次随访", "0D", 1)).put(visit("第2次随访", "3M", 0));
			store.common("followup", new JSONObject().put("name", "肺癌术后随访").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("remindTime", 3).put("content", visits));
			JSONObject operation = new JSONObject().put("operationList", new JSONArray()
					.put(new JSONObject().put("id", 1).put("name", OPERATIONS[0])))
					.put("exam", new JSONArray()).put("education", new JSONArray()).put("checking", new JSONArray());
			store.common("operation", new JSONObject().put("name", "肺叶切除术前后").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("content", new JSONArray().put(operation)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject visit(String title, String gap, int bookDoctor) throws JSONException {
		return new JSONObject().put("title", title).put("itemGapTime", gap).put("executeDate", "").put("bookDoctor", bookDoctor)
				.put("checking", new JSONArray()).put("exam", new JSONArray()).put("education", new JSONArray())
				.put("drugs", new JSONArray());
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		Matcher template = Pattern.compile("(doctor/)?(followup|operation|custom)-template/(patient/)?(\\w+)").matcher(path);
		if (template.matches()) {
			return template(template.group(2), template.group(1) != null, template.group(3) != null, template.group(4),
					accounts.session(data), data);
		}
		Matcher plan = Pattern.compile("doctor/(followup|operation|custom)-plan/patient/([\\w-]+)").matcher(path);
		if (plan.matches()) {
			return plan(plan.group(1), plan.group(2), accounts.session(data), data);
		}
		switch (path) {
			case "doctor/data-tracing/patient/list":
				return Accounts.list(planList(accounts.session(data), data.optInt("patientId", 0)));
			case "doctor/operation/list":
				return Accounts.list(operations.list(accounts.session(data)));
			case "doctor/operation/save":
				return operations.save(accounts.session(data), Accounts.required(data, "name"));
			case "doctor/chemo-plan/patient/get-confirm-info":
				return confirmInfo(accounts.session(data), data.optInt("itemId", 0));
			case "doctor/chemo-plan/patient/confirm":
				return confirm(accounts.session(data), data);
			default:
				return null;
		}
	}

	// ---------------------------------------------------------------- templates

	/**
	 * followup-template/list and operation-template/list: the common ones by disease, and get: one, common or own;
	 * doctor/{kind}-template/list, get, save, delete: the doctor's own; doctor/{kind}-template/patient/list: the
	 * common ones for the patient's disease.
	 */
	private Object template(String kind, boolean doctors, boolean patient, String action, Accounts.Account doctor,
			JSONObject data) throws Accounts.Refusal, JSONException {
		if (patient) {
			return action.equals("list") ? Templates.group(store.commonFor(doctor, kind, data.optInt("patientId", 0))) : null;
		}
		if (!doctors) {
			return action.equals("list") ? Accounts.list(store.commonByDisease(kind))
					: action.equals("get") ? new JSONObject().put("template", store.template(doctor, kind, data.optInt("id", 0)).body) : null;
		}
		switch (action) {
			case "list":
				return Templates.group(store.own(doctor, kind));
			case "get":
				return new JSONObject().put("template", store.owned(doctor, kind, data.optInt("id", 0)).body);
			case "save":
				return new JSONObject().put("id", save(doctor, kind, new JSONObject(Templates.object(data, "template").toString())));
			case "delete":
				store.templates.remove(store.owned(doctor, kind, data.optInt("id", 0)).body.getInt("id"));
				return new JSONObject();
			default:
				return null;
		}
	}

	/** A new template of the doctor's, or (with body.id) a change to one of his; returns its id. */
	private int save(Accounts.Account doctor, String kind, JSONObject body) throws Accounts.Refusal, JSONException {
		if (kind.equals("custom")) {
			body.put("name", customName(body));
		} else {
			store.named(body);
		}
		return store.store(doctor, kind, body, body.optInt("id", 0) > 0);
	}

	/**
	 * A custom template or plan is named by what it sends: the questionnaires (type 1), the check items (type 2) or
	 * the text (type 3); it needs a send count and period.
	 */
	private static String customName(JSONObject body) throws Accounts.Refusal, JSONException {
		if (body.optInt("sendCount", 0) < 1 || body.optString("sendPeriod", "").isEmpty()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请设置发送次数和周期");
		}
		String[] kinds = {"exam", "checking"};
		int type = body.optInt("type", 0);
		if (type == 3 && !body.optString("other", "").trim().isEmpty()) {
			return body.getString("other").trim();
		}
		JSONArray items = type == 1 || type == 2 ? body.optJSONArray(kinds[type - 1]) : null;
		if (items == null || items.length() == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择发送的内容");
		}
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			name.append(i == 0 ? "" : "、").append(items.getJSONObject(i).optString("name"));
		}
		return name.toString();
	}

	// ---------------------------------------------------------------- plans

	private Object plan(String kind, String action, Accounts.Account doctor, JSONObject data)
			throws Accounts.Refusal, JSONException {
		switch (action) {
			case "save":
				JSONObject body = Templates.object(data, "plan");
				Templates.Entry old = body.optInt("id", 0) > 0 ? store.ownPlan(doctor, kind, body.getInt("id")) : null;
				savePlan(doctor, kind, new JSONObject(body.toString()), old);
				return new JSONObject().put("score", old == null ? award(doctor, 1) : 0);
			case "batch-save":
				return batchSave(doctor, kind, data);
			case "get":
				return view(doctor, store.ownPlan(doctor, kind, data.optInt("id", 0)));
			case "get-details":
				return new JSONObject().put("plan", details(store.ownPlan(doctor, kind, data.optInt("id", 0))));
			case "delete":
				store.plans.remove(store.ownPlan(doctor, kind, data.optInt("id", 0)).body.getInt("id"));
				return new JSONObject();
			default:
				return null;
		}
	}

	/**
	 * Stores a new plan, or the plan's new body in place of the old one. An operation or custom plan needs its start
	 * date, a follow-up plan its visits; syncTemplate 1 keeps it as the doctor's template too (the one it came from
	 * when that is his own).
	 */
	private void savePlan(Accounts.Account doctor, String kind, JSONObject body, Templates.Entry old)
			throws Accounts.Refusal, JSONException {
		int patientId = old == null ? body.optInt("patientId", 0) : old.patientId;
		Patients.of(accounts).ownPatient(doctor, patientId);
		if (kind.equals("followup")) {
			Accounts.required(body, "name");
			if (body.optJSONArray("content") == null || body.getJSONArray("content").length() == 0) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "请至少添加一次随访");
			}
		} else if (!DATE.matcher(body.optString("startDate", "")).find()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请选择开始时间");
		}
		String name = kind.equals("custom") ? customName(body) : Accounts.required(body, "name");
		JSONArray visits = kind.equals("followup") ? body.getJSONArray("content") : new JSONArray();
		for (int i = 0; i < visits.length(); i++) {
			if (visits.getJSONObject(i).optInt("id", 0) < 1) {
				visits.getJSONObject(i).put("id", nextVisit++);
			}
		}
		int id = store.planId(old);
		store.plans.put(id, new Templates.Entry(kind, doctor.uid, patientId, body.put("id", id).put("patientId", patientId).put("name", name)));
		if (body.optInt("syncTemplate", 0) == 1 && (kind.equals("custom") || accounts.catalogue.diseaseName(body.optInt("diseaseId", 0)) != null)) {
			JSONObject template = new JSONObject(body.toString());
			String source = kind.equals("custom") ? "templateId" : kind + "TemplateId";
			Templates.Entry from = store.templates.get(body.optInt(source, 0));
			template.put("id", from != null && from.owner == doctor.uid && from.kind.equals(kind) ? from.body.getInt("id") : 0);
			for (String key : new String[]{"patientId", "syncTemplate", source, "startDate"}) {
				template.remove(key);
			}
			save(doctor, kind, template);
		}
	}

	/** A new plan earns the doctor PLAN_SCORE points; returns what the plans earned. */
	private static int award(Accounts.Account doctor, int plans) {
		doctor.score += PLAN_SCORE * plans;
		return PLAN_SCORE * plans;
	}

	/** One plan for each of the patientIds ("3,7"), starting on startDate. */
	private JSONObject batchSave(Accounts.Account doctor, String kind, JSONObject data) throws Accounts.Refusal, JSONException {
		JSONObject body = Templates.object(data, "plan");
		String startDate = Accounts.required(data, "startDate");
		List<Integer> ids = store.patientIds(doctor, data);
		for (int i = 0; i < ids.size(); i++) {
			JSONObject plan = new JSONObject(body.toString()).put("patientId", ids.get(i)).put("startDate", startDate);
			JSONArray content = plan.optJSONArray("content");
			if (kind.equals("followup") && content != null && content.length() > 0) {
				content.getJSONObject(0).put("executeDate", startDate);
			}
			if (i > 0) {
				plan.put("syncTemplate", 0);
			}
			savePlan(doctor, kind, plan, null);
		}
		return new JSONObject().put("score", award(doctor, ids.size()));
	}

	/** The plan's steps, dated: the visits (each from the one before by its itemGapTime), the operation, the sendings. */
	private JSONArray steps(Templates.Entry plan) throws JSONException {
		JSONObject body = plan.body;
		JSONArray steps = new JSONArray();
		JSONArray content = body.optJSONArray("content");
		Calendar date = Templates.day(DATE, body.optString("startDate"));
		if (plan.kind.equals("followup")) {
			for (int i = 0; content != null && i < content.length(); i++) {
				JSONObject visit = content.getJSONObject(i);
				Calendar own = Templates.day(DATE, visit.optString("executeDate"));
				date = own != null ? own : Templates.after(date, visit.optString("itemGapTime"));
				steps.put(Templates.step(visit.optString("title"), date).put("checking", visit.optJSONArray("checking"))
						.put("exam", visit.optJSONArray("exam")));
			}
		} else if (plan.kind.equals("operation")) {
			JSONObject operation = content == null ? new JSONObject() : content.optJSONObject(0);
			StringBuilder names = new StringBuilder("手术");
			JSONArray list = operation.optJSONArray("operationList");
			for (int i = 0; list != null && i < list.length(); i++) {
				names.append(i == 0 ? "：" : "、").append(list.getJSONObject(i).optString("name"));
			}
			steps.put(Templates.step(names.toString(), date).put("exam", operation.optJSONArray("exam")));
		} else {
			for (int i = 0; i < body.optInt("sendCount"); i++, date = Templates.after(date, body.optString("sendPeriod"))) {
				steps.put(Templates.step(String.format("第%d次发送", i + 1), date).put("checking", body.optJSONArray("checking"))
						.put("exam", body.optJSONArray("exam")));
			}
		}
		return steps;
	}

	/** doctor/{kind}-plan/patient/get: the plan's steps as its view shows them. */
	private JSONObject view(Accounts.Account doctor, Templates.Entry plan) throws Accounts.Refusal, JSONException {
		return new JSONObject().put("id", plan.body.getInt("id")).put("name", plan.body.optString("name"))
				.put("patientName", Patients.of(accounts).ownPatient(doctor, plan.patientId).optString("patientName")).put("editStatus", 1)
				.put("type", plan.body.optInt("type")).put("dataList", steps(plan));
	}

	/**
	 * doctor/{kind}-plan/patient/get-details: the plan as saved; an operation's date stands in its content too; each
	 * follow-up visit with its status (1 to do, 6 left out) and open to edits.
	 */
	private static JSONObject details(Templates.Entry plan) throws JSONException {
		JSONObject body = new JSONObject(plan.body.toString());
		JSONArray content = body.optJSONArray("content");
		if (plan.kind.equals("operation") && content != null && content.length() > 0) {
			content.getJSONObject(0).put("executeDate", body.optString("startDate")).put("executeDateEditStatus", 1);
		}
		for (int i = 0; plan.kind.equals("followup") && content != null && i < content.length(); i++) {
			JSONObject visit = content.getJSONObject(i);
			visit.put("status", visit.optInt("status", 1)).put("executeDateEditStatus", 1);
		}
		return body;
	}

	/**
	 * doctor/data-tracing/patient/list: the patient's plans of every kind, {id, name, type (1 chemo, 2 radio, 3
	 * follow-up, 4 operation, 5 custom), status, progress (steps done/all), viewInd}; a follow-up visit counts as
	 * done by its status, an operation or custom plan holds no step as done.
	 */
	private JSONArray planList(Accounts.Account doctor, int patientId) throws Accounts.Refusal, JSONException {
		Patients.of(accounts).ownPatient(doctor, patientId);
		JSONArray list = treatments().plansOf(doctor, patientId);
		String[] kinds = {"followup", "operation", "custom"};
		for (Templates.Entry plan : store.plans.values()) {
			if (plan.owner == doctor.uid && plan.patientId == patientId) {
				list.put(new JSONObject().put("id", plan.body.getInt("id")).put("name", plan.body.optString("name"))
						.put("type", 3 + java.util.Arrays.asList(kinds).indexOf(plan.kind)).put("status", 1)
						.put("progress", done(plan.body.optJSONArray("content")) + "/" + steps(plan).length()).put("viewInd", 1));
			}
		}
		return list;
	}

	/** How many of the steps (chemo cycles, follow-up visits) are held as started or done (status 2 or 3). */
	static int done(JSONArray steps) {
		int done = 0;
		for (int i = 0; steps != null && i < steps.length(); i++) {
			int status = steps.optJSONObject(i) == null ? 0 : steps.optJSONObject(i).optInt("status");
			done += status == 2 || status == 3 ? 1 : 0;
		}
		return done;
	}

	private Treatments treatments() {
		for (Area area : accounts.areas) {
			if (area instanceof Treatments) {
				return (Treatments) area;
			}
		}
		throw new IllegalStateException("no treatments");
	}

	// ---------------------------------------------------------------- chemo progress

	/** The doctor's chemo plan cycle of the item id: {plan, cycle}. */
	private JSONObject[] chemoCycle(Accounts.Account doctor, int itemId) throws Accounts.Refusal, JSONException {
		int[] item = chemoItems.get(itemId);
		for (JSONObject plan : item == null ? new ArrayList<JSONObject>() : treatments().plans("chemo")) {
			JSONArray content = plan.optJSONArray("content");
			if (plan.getInt("id") == item[0] && content != null && item[1] < content.length()
					&& Patients.of(accounts).ownPatient(doctor, plan.getInt("patientId")) != null) {
				return new JSONObject[]{plan, content.getJSONObject(item[1])};
			}
		}
		throw new Accounts.Refusal(Accounts.ERR_PARAM, "该步骤不存在");
	}

	/** doctor/chemo-plan/patient/get-confirm-info: the cycle's drugs, date and whether it is confirmed. */
	private JSONObject confirmInfo(Accounts.Account doctor, int itemId) throws Accounts.Refusal, JSONException {
		JSONObject cycle = chemoCycle(doctor, itemId)[1];
		String date = confirmed.containsKey(itemId) ? confirmed.get(itemId) : cycle.optString("executeDate");
		JSONObject info = new JSONObject().put("treatmentTime", cycle.optString("title"))
				.put("drugs", cycle.optJSONArray("drugs")).put("confirmStatus", confirmed.containsKey(itemId) ? 1 : 0);
		return Templates.day(DATE, date) == null ? info : info.put("date", String.format("%tY-%<tm-%<td", Templates.day(DATE, date)));
	}

	/** doctor/chemo-plan/patient/confirm: the cycle started on the date. */
	private JSONObject confirm(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal, JSONException {
		int itemId = data.optInt("itemId", 0);
		chemoCycle(doctor, itemId);
		if (confirmed.containsKey(itemId)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "该步骤已确认");
		}
		Accounts.found(Templates.day(DATE, data.optString("date", "")), "请选择开始时间");
		confirmed.put(itemId, data.getString("date"));
		return new JSONObject();
	}

	/** Whether the chemo plan's cycle (index from 0) has been confirmed as started. */
	boolean chemoCycleConfirmed(int planId, int cycle) {
		for (Map.Entry<Integer, int[]> item : chemoItems.entrySet()) {
			if (item.getValue()[0] == planId && item.getValue()[1] == cycle && confirmed.containsKey(item.getKey())) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- for tests

	/**
	 * The item id of the chemo plan's cycle (index from 0), as the confirmation message that asks the doctor to
	 * confirm it carries it.
	 */
	public int chemoItem(int planId, int cycle) {
		synchronized (accounts) {
			for (Map.Entry<Integer, int[]> item : chemoItems.entrySet()) {
				if (item.getValue()[0] == planId && item.getValue()[1] == cycle) {
					return item.getKey();
				}
			}
			int id = 9001 + chemoItems.size();
			chemoItems.put(id, new int[]{planId, cycle});
			return id;
		}
	}

	/** The start date confirmed for the chemo item, or null. */
	public String confirmedDate(int itemId) {
		synchronized (accounts) {
			return confirmed.get(itemId);
		}
	}

	/** The doctors' templates (own = true) or the plans of the kind, as saved; for tests. */
	public List<JSONObject> saved(String kind, boolean own) {
		synchronized (accounts) {
			return store.saved(kind, own);
		}
	}
}
