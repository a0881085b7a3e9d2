// Stand-in for the app's backend: chemotherapy and radiotherapy templates (the common ones and each doctor's own), the drug list with
// each doctor's own drugs, the check items, and a patient's chemo and radio plans, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
	private static final String[] CHECK_ITEMS = {"生化常规", "血常规", "肝功能", "肾功能", "胸部CT", "心电图"};
	private static final String[] DRUGS = {"顺铂", "卡铂", "吉西他滨", "紫杉醇", "培美曲塞"};

	private final Map<Integer, Template> templates = new LinkedHashMap<Integer, Template>();
	/** drug id -> {id, owner, name}; owner 0 for the common list */
	private final Map<Integer, Object[]> drugs = new LinkedHashMap<Integer, Object[]>();
	private int nextTemplate = 1;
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
