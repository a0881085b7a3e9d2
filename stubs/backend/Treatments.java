// Stand-in for the app's backend: chemotherapy and radiotherapy templates (the common ones and each doctor's own), the drug list with
// each doctor's own drugs, the check items, and a patient's chemo and radio plans, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Treatments extends Area {

	/** The check items, ids from 0 (the app presets 0 and 1). */
	private static final String[] CHECK_ITEMS = {"生化常规", "血常规", "肝功能", "肾功能", "胸部CT", "心电图"};
	private static final String[] DRUGS = {"顺铂", "卡铂", "吉西他滨", "紫杉醇", "培美曲塞"};

	private final Templates store = new Templates(accounts, false);
	private final Templates.Names drugs = new Templates.Names(DRUGS);
	/** The id of the next chemo cycle saved. */
	private int nextCycle = 1;

	Treatments(Accounts accounts) {
		super(accounts);
		try {
			JSONArray content = new JSONArray()
					.put(cycle("第1周期化疗", "0D", "吉西他滨", "顺铂"))
					.put(cycle("第2周期化疗", "3W", "吉西他滨", "顺铂"));
			store.common("chemo", new JSONObject().put("name", "GP方案").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("remindTime", 2).put("checking", checks(0, 1)).put("content", content));
			store.common("chemo", new JSONObject().put("name", "TP方案").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("remindTime", 1).put("checking", checks(1)).put("content", new JSONArray()
							.put(cycle("第1周期化疗", "0D", "紫杉醇", "顺铂"))));
			store.common("radio", new JSONObject().put("name", "常规分割放疗").put("diseaseId", 4).put("diseaseName", "肺癌")
					.put("count", 30).put("timePeriod", 1).put("checking", checks(1, 4))
					.put("education", new JSONArray()).put("exam", new JSONArray()).put("prepareNote", new JSONArray()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject cycle(String title, String gap, String... drugNames) throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] drug : drugs.names.values()) {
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
				return Accounts.list(store.commonByDisease(parts[1]));
			}
			if (parts[2].equals("get")) {
				return new JSONObject().put("template", store.template(doctor, parts[1], data.optInt("id", 0)).body);
			}
			return null;
		}
		if (path.startsWith("doctor/") && parts.length == 3 && parts[1].endsWith("-template")
				&& isKind(parts[1].substring(0, parts[1].length() - "-template".length()))) {
			String kind = parts[1].substring(0, parts[1].length() - "-template".length());
			Accounts.Account doctor = accounts.session(data);
			switch (parts[2]) {
				case "list":
					return Templates.group(store.own(doctor, kind));
				case "save":
					return save(doctor, kind, Templates.object(data, "template"));
				case "delete":
					store.templates.remove(store.owned(doctor, kind, data.optInt("id", 0)).body.getInt("id"));
					return new JSONObject();
				default:
					return null;
			}
		}
		if (path.matches("doctor/(chemo|radio)-template/patient/list")) {
			return Templates.group(store.commonFor(accounts.session(data), parts[1]
					.substring(0, parts[1].length() - "-template".length()), data.optInt("patientId", 0)));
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
				return Accounts.list(drugs.list(accounts.session(data)));
			case "doctor/drugs/save":
				return drugs.save(accounts.session(data), Accounts.required(data, "name"));
			default:
				return null;
		}
	}

	private static boolean isKind(String kind) {
		return kind.equals("chemo") || kind.equals("radio");
	}

	/** A new template of the doctor's, or (with template.id) a change to one of them. */
	private JSONObject save(Accounts.Account doctor, String kind, JSONObject body) throws Accounts.Refusal, JSONException {
		store.named(body);
		return new JSONObject().put("id", store.store(doctor, kind, new JSONObject(body.toString()), body.has("id")));
	}

	// ---------------------------------------------------------------- plans

	private Object plan(String kind, String action, Accounts.Account doctor, JSONObject data)
			throws Accounts.Refusal, JSONException {
		switch (action) {
			case "save":
				JSONObject body = body(data);
				Templates.Entry old = body.optInt("id", 0) > 0 ? store.ownPlan(doctor, kind, body.optInt("id")) : null;
				savePlan(doctor, kind, body, old);
				return new JSONObject().put("score", 0);
			case "change":
				Templates.Entry changed = store.ownPlan(doctor, kind, data.optInt("planId", 0));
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
				return new JSONObject().put("plan", details(store.ownPlan(doctor, kind, data.optInt("id", 0))));
			case "get":
				return view(doctor, store.ownPlan(doctor, kind, data.optInt("id", 0)));
			case "delete":
				store.plans.remove(store.ownPlan(doctor, kind, data.optInt("id", 0)).body.getInt("id"));
				return new JSONObject();
			default:
				return null;
		}
	}

	private static JSONObject body(JSONObject data) throws Accounts.Refusal {
		JSONObject body = Templates.object(data, "plan");
		Accounts.required(body, "name");
		return body;
	}

	/**
	 * Stores a new plan, or the plan's new body in place of the old one (its disease kept when the edit sends none);
	 * each new cycle gets its id. syncTemplate 1 keeps it as a template too.
	 */
	private Templates.Entry savePlan(Accounts.Account doctor, String kind, JSONObject body, Templates.Entry old)
			throws Accounts.Refusal, JSONException {
		int patientId = old == null ? body.optInt("patientId", 0) : old.patientId;
		Patients.of(accounts).ownPatient(doctor, patientId);
		if (kind.equals("chemo") && (body.optJSONArray("content") == null || body.getJSONArray("content").length() == 0)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "请至少添加一个周期");
		}
		int id = store.planId(old);
		JSONObject saved = new JSONObject(body.toString()).put("id", id).put("patientId", patientId);
		if (old != null && !saved.has("diseaseId")) {
			saved.put("diseaseId", old.body.optInt("diseaseId"));
		}
		JSONArray cycles = saved.optJSONArray("content");
		for (int i = 0; kind.equals("chemo") && i < cycles.length(); i++) {
			if (cycles.getJSONObject(i).optInt("id", 0) < 1) {
				cycles.getJSONObject(i).put("id", nextCycle++);
			}
		}
		Templates.Entry plan = new Templates.Entry(kind, doctor.uid, patientId, saved);
		if (old != null) {
			plan.status = old.status;
		}
		store.plans.put(id, plan);
		if (body.optInt("syncTemplate", 0) == 1 && accounts.catalogue.diseaseName(body.optInt("diseaseId", 0)) != null) {
			JSONObject template = new JSONObject(body.toString());
			for (String key : new String[]{"id", "patientId", "syncTemplate", "treatmentTemplateId", "startDate"}) {
				template.remove(key);
			}
			save(doctor, kind, template);
		}
		return plan;
	}

	/**
	 * doctor/{kind}-plan/patient/get-details: the plan as saved, each chemo cycle with its status (1 to do, 2 started,
	 * 6 left out) and whether its date and content may still be edited (not once it has started).
	 */
	private JSONObject details(Templates.Entry plan) throws JSONException {
		JSONObject body = new JSONObject(plan.body.toString());
		JSONArray cycles = body.optJSONArray("content");
		for (int i = 0; plan.kind.equals("chemo") && cycles != null && i < cycles.length(); i++) {
			boolean started = followUps().chemoCycleConfirmed(plan.body.getInt("id"), i);
			cycles.getJSONObject(i).put("status", started ? 2 : cycles.getJSONObject(i).optInt("status", 1))
					.put("executeDateEditStatus", started ? 0 : 1);
		}
		return body;
	}

	private FollowUps followUps() {
		for (Area area : accounts.areas) {
			if (area instanceof FollowUps) {
				return (FollowUps) area;
			}
		}
		throw new IllegalStateException("no follow-ups");
	}

	/** One plan for each of the patientIds ("3,7"), starting on startDate. */
	private JSONObject batchSave(Accounts.Account doctor, String kind, JSONObject data) throws Accounts.Refusal, JSONException {
		JSONObject body = body(data);
		String startDate = Accounts.required(data, "startDate");
		for (int id : store.patientIds(doctor, data)) {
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
	private JSONObject view(Accounts.Account doctor, Templates.Entry plan) throws Accounts.Refusal, JSONException {
		String patientName = Patients.of(accounts).ownPatient(doctor, plan.patientId).optString("patientName");
		int open = plan.status == 4 ? 0 : 1;
		JSONArray steps = new JSONArray();
		if (plan.kind.equals("chemo")) {
			JSONArray content = plan.body.optJSONArray("content");
			Calendar date = null;
			for (int i = 0; content != null && i < content.length(); i++) {
				JSONObject cycle = content.getJSONObject(i);
				date = cycleDate(date, cycle);
				steps.put(Templates.step(cycle.optString("title"), date).put("exam", cycle.optJSONArray("exam")));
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
		Calendar own = Templates.day(Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})"), cycle.optString("executeDate"));
		return own != null ? own : Templates.after(previous, cycle.optString("itemGapTime"));
	}

	/**
	 * The patient's chemo and radio plans that the doctor made, as doctor/data-tracing/patient/list lists them:
	 * {id, name, type (1 chemo, 2 radio), status, progress (steps done/all), viewInd}; a chemo cycle is done once
	 * started, a radio plan holds no step as done.
	 */
	JSONArray plansOf(Accounts.Account doctor, int patientId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Templates.Entry plan : store.plans.values()) {
			if (plan.owner == doctor.uid && plan.patientId == patientId) {
				JSONArray content = plan.body.optJSONArray("content");
				int steps = plan.kind.equals("chemo") ? (content == null ? 0 : content.length()) : plan.body.optInt("count");
				int done = plan.kind.equals("chemo") ? FollowUps.done(details(plan).optJSONArray("content")) : 0;
				list.put(new JSONObject().put("id", plan.body.getInt("id")).put("name", plan.body.optString("name"))
						.put("type", plan.kind.equals("chemo") ? 1 : 2).put("status", plan.status)
						.put("progress", done + "/" + steps).put("viewInd", 1));
			}
		}
		return list;
	}

	/** The plans of the kind (chemo or radio) the doctors made, as the app saved them, with their state; for tests. */
	public List<JSONObject> plans(String kind) throws JSONException {
		synchronized (accounts) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Templates.Entry plan : store.plans.values()) {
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
			return store.saved(kind, true);
		}
	}
}
