// Stand-in for the app's backend: the store of templates and plans, each of a kind, and the name lists that FollowUps and Treatments each keep, with the lookups and refusals both serve.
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

/** An area's templates (the common ones and each doctor's own) and its patients' plans, ids from 1; used with the state locked. */
class Templates {

	/**
	 * A template or a plan: its kind, its owner (0 for a common template), its patient (plans), its state (1 new, 4
	 * replaced by a changed plan) and the body the app sends and reads.
	 */
	static class Entry {
		final String kind;
		final int owner;
		final int patientId;
		int status = 1;
		String reason = "";
		JSONObject body;

		Entry(String kind, int owner, int patientId, JSONObject body) {
			this.kind = kind;
			this.owner = owner;
			this.patientId = patientId;
			this.body = body;
		}
	}

	/** Names to pick from (operations, drugs), ids from 1: the common ones and the ones each doctor adds. */
	static class Names {
		/** id -> {id, owner (0 for the common names), name} */
		final Map<Integer, Object[]> names = new LinkedHashMap<Integer, Object[]>();
		private int next = 1;

		Names(String... common) {
			for (String name : common) {
				names.put(next, new Object[]{next++, 0, name});
			}
		}

		JSONArray list(Accounts.Account doctor) throws JSONException {
			JSONArray list = new JSONArray();
			for (Object[] name : names.values()) {
				if ((Integer) name[1] == 0 || (Integer) name[1] == doctor.uid) {
					list.put(new JSONObject().put("id", name[0]).put("name", name[2]));
				}
			}
			return list;
		}

		/** The name in the doctor's list, added when it is not there. */
		JSONObject save(Accounts.Account doctor, String name) throws JSONException {
			for (Object[] known : names.values()) {
				if (name.equals(known[2]) && ((Integer) known[1] == 0 || (Integer) known[1] == doctor.uid)) {
					return new JSONObject().put("id", known[0]).put("name", name);
				}
			}
			int id = next++;
			names.put(id, new Object[]{id, doctor.uid, name});
			return new JSONObject().put("id", id).put("name", name);
		}
	}

	final Map<Integer, Entry> templates = new LinkedHashMap<Integer, Entry>();
	final Map<Integer, Entry> plans = new LinkedHashMap<Integer, Entry>();
	private final Accounts accounts;
	/** Whether a template's summary gives its id as templateId too (the follow-up lists). */
	private final boolean templateIds;
	private int nextTemplate = 1;
	private int nextPlan = 1;

	Templates(Accounts accounts, boolean templateIds) {
		this.accounts = accounts;
		this.templateIds = templateIds;
	}

	void common(String kind, JSONObject body) throws JSONException {
		int id = nextTemplate++;
		templates.put(id, new Entry(kind, 0, 0, body.put("id", id)));
	}

	/** The list in one group, as the own and patient template lists answer: {dataList: [{list}]}. */
	static JSONObject group(JSONArray list) throws JSONException {
		return Accounts.list(new JSONArray().put(new JSONObject().put("list", list)));
	}

	/** The common templates of the kind, one group a disease: {diseaseId, diseaseName, list: [{id, name}]}. */
	JSONArray commonByDisease(String kind) throws JSONException {
		Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();
		for (Entry template : templates.values()) {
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

	private JSONObject summary(Entry template) throws JSONException {
		JSONObject body = template.body;
		return new JSONObject().put("id", body.getInt("id")).putOpt("templateId", templateIds ? Integer.valueOf(body.getInt("id")) : null)
				.put("name", body.optString("name")).put("diseaseId", body.optInt("diseaseId")).put("diseaseName", body.optString("diseaseName"));
	}

	/** The common templates of the kind for the patient's disease (all of them while he has none). */
	JSONArray commonFor(Accounts.Account doctor, String kind, int patientId) throws Accounts.Refusal, JSONException {
		int disease = Patients.of(accounts).ownPatient(doctor, patientId).optInt("diseaseId", 0);
		JSONArray list = new JSONArray();
		for (Entry template : templates.values()) {
			if (template.owner == 0 && template.kind.equals(kind) && (disease == 0 || template.body.optInt("diseaseId") == disease)) {
				list.put(summary(template));
			}
		}
		return list;
	}

	JSONArray own(Accounts.Account doctor, String kind) throws JSONException {
		JSONArray list = new JSONArray();
		for (Entry template : templates.values()) {
			if (template.owner == doctor.uid && template.kind.equals(kind)) {
				list.put(summary(template));
			}
		}
		return list;
	}

	/** The common template or the doctor's own of this kind with the id. */
	Entry template(Accounts.Account doctor, String kind, int id) throws Accounts.Refusal {
		Entry template = templates.get(id);
		if (template == null || !template.kind.equals(kind) || (template.owner != 0 && template.owner != doctor.uid)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "模板不存在");
		}
		return template;
	}

	Entry owned(Accounts.Account doctor, String kind, int id) throws Accounts.Refusal {
		Entry template = template(doctor, kind, id);
		if (template.owner != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "模板不存在");
		}
		return template;
	}

	/** A template named and of a disease the catalogue knows, or the refusal. */
	void named(JSONObject body) throws Accounts.Refusal {
		Accounts.required(body, "name");
		Accounts.found(accounts.catalogue.diseaseName(body.optInt("diseaseId", 0)), "请选择疾病");
	}

	/** Stores a new template of the doctor's, or (existing) the body in place of his own with body.id; returns its id. */
	int store(Accounts.Account doctor, String kind, JSONObject body, boolean existing) throws Accounts.Refusal, JSONException {
		int id = existing ? owned(doctor, kind, body.optInt("id", 0)).body.getInt("id") : nextTemplate++;
		templates.put(id, new Entry(kind, doctor.uid, 0, body.put("id", id)));
		return id;
	}

	/** The object that data carries under the key (the plan or template sent), or the refusal. */
	static JSONObject object(JSONObject data, String key) throws Accounts.Refusal {
		return Accounts.found(data.optJSONObject(key), "缺少参数 " + key);
	}

	Entry ownPlan(Accounts.Account doctor, String kind, int id) throws Accounts.Refusal {
		Entry plan = plans.get(id);
		if (plan == null || plan.owner != doctor.uid || !plan.kind.equals(kind)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "方案不存在");
		}
		return plan;
	}

	/** The id of a new plan, or the old one's that it replaces. */
	int planId(Entry old) throws JSONException {
		return old == null ? nextPlan++ : old.body.getInt("id");
	}

	/** A batch save's patientIds ("3,7"), each one the doctor's own patient; at least one. */
	List<Integer> patientIds(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal, JSONException {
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
		return ids;
	}

	/** A plan's step as its view shows it, on the date (none when it has none). */
	static JSONObject step(String title, Calendar date) throws JSONException {
		return new JSONObject().put("title", title).put("status", 0)
				.put("executeDate", date == null ? "" : String.format("%tY-%<tm-%<td", date));
	}

	/** The day that the date pattern (year, month, day) finds in the text, or null. */
	static Calendar day(Pattern pattern, String text) {
		Matcher date = pattern.matcher(text);
		if (!date.find()) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(date.group(1)), Integer.parseInt(date.group(2)) - 1, Integer.parseInt(date.group(3)));
		return calendar;
	}

	/** The day moved on by a gap such as 3W, 10D, 1M (P1W and T1W as the period pickers write them). */
	static Calendar after(Calendar from, String gap) {
		Matcher matcher = Pattern.compile("(\\d+)([DWM])").matcher(gap);
		if (from == null || !matcher.find()) {
			return null;
		}
		Calendar next = (Calendar) from.clone();
		int count = Integer.parseInt(matcher.group(1));
		next.add(matcher.group(2).equals("M") ? Calendar.MONTH : Calendar.DAY_OF_MONTH, matcher.group(2).equals("W") ? count * 7 : count);
		return next;
	}

	/** The doctors' templates (own = true) or the plans of the kind, as saved; for tests. */
	List<JSONObject> saved(String kind, boolean own) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Entry entry : (own ? templates : plans).values()) {
			if (entry.kind.equals(kind) && entry.owner != 0) {
				list.add(entry.body);
			}
		}
		return list;
	}
}
