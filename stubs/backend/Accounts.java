// Stand-in for the app's backend: the accounts, sessions, SMS codes, doctor profiles, uploaded images,
// app parameters, consult fees, practice places, treated diseases and notices, kept in memory, and the
// paths that work on them.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Accounts {

	static final int OK = 0;
	static final int ERR_SIGN = 20001;
	static final int ERR_PARAM = 20002;
	/** Shows the app's own "login expired" text and sends the doctor to the login screen. */
	static final int ERR_SESSION = 20005;
	static final int ERR_NO_CODE = 20011;
	static final int ERR_CODE_WRONG = 20013;
	static final int ERR_CODE_EXPIRED = 20014;
	static final int ERR_INVITATION = 20015;
	static final int ERR_REGISTERED = 20016;
	static final int ERR_NO_ACCOUNT = 20017;
	static final int ERR_PASSWORD = 20018;
	static final int ERR_REFUSED = 20020;
	/** The profile is not complete yet: login counts it as success, the main screen opens complete-info. */
	static final int ERR_INCOMPLETE = 20021;
	/** Paid consult settings need a verified doctor. */
	static final int ERR_NOT_VERIFIED = 20030;

	/** Verification states as the app reads them. */
	static final int VERIFIED = 1;
	static final int IN_REVIEW = 0;
	static final int NOT_SUBMITTED = 2;
	static final int REFUSED = 3;

	private static final long CODE_LIFETIME = 10 * 60 * 1000L;

	/** The working states' names, as the app's state screen shows them (index: state). */
	private static final String[] STATES = {"", "空闲", "忙碌", "手术中", "勿扰"};

	/** The activity rules app/get-activity-rule knows: code -> {title, content, page}. */
	private static final String[][] RULES = {{"INVITE_DOCTOR", "邀请医生", "邀请同行加入，一起管理患者", "app/page/activity/invite-doctor"}};

	/** What one request brings. */
	static class Call {
		final String baseUrl;
		String id = "";
		JSONObject data = new JSONObject();
		JSONArray list;
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Call(String baseUrl) {
			this.baseUrl = baseUrl;
		}
	}

	/** A refused request: its state code, message and (rarely) data. */
	static class Refusal extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;
		final JSONObject data;

		Refusal(int code, String message) {
			this(code, message, null);
		}

		Refusal(int code, String message, JSONObject data) {
			super(message);
			this.code = code;
			this.data = data;
		}
	}

	static class Account {
		int uid;
		String mobile;
		/** As the app sends it (EncryptTool text), compared as it is. */
		String password;
		String inviter;
		boolean profileComplete;
		boolean loggedInBefore;
		int verification = NOT_SUBMITTED;
		String name = "";
		int gender = -1;
		int hospitalId;
		String hospital = "";
		int departmentId;
		String department = "";
		String titleCode = "";
		String title = "";
		String departmentPhone = "";
		String headIconPath = "";
		String staffCardPath = "";
		String qualificationPath = "";
		String certificationPath = "";
		int score;
		double dingCoin;
		int brandValue;
		int taskStatus;
		String goodAt = "";
		String experience = "";
		/** 1 free, 2 busy, 3 in operation, 4 do not disturb */
		int state = 1;
		int pageViewCount;
		boolean allowAdd;
		/** {provinceId, cityId} of the outpatient address, and its street */
		int[] outpatientArea = {0, 0};
		String outpatientAddress = "";
		int telephoneAskFees;
		int allowTelephoneAskInd;
		int photoAskFees;
		int photoAskInd;
		/** ids of the catalogue's diseases the doctor treats */
		final Set<Integer> diseases = new TreeSet<Integer>();
		/** extra practice places: id -> {id, hospitalId, departmentId} */
		final Map<Integer, int[]> workPlaces = new LinkedHashMap<Integer, int[]>();
		final JSONArray notices = new JSONArray();
		/** ids of the patients who ask by picture and text for free */
		final Set<Integer> freePatients = new TreeSet<Integer>();
	}

	/** The other areas of paths, asked in turn for a path that is not an account path. */
	final List<Area> areas = new ArrayList<Area>();
	final Catalogue catalogue;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> byMobile = new HashMap<String, Account>();
	private final Map<Integer, Account> byUid = new HashMap<Integer, Account>();
	/** sid -> uid of every session issued and not logged out */
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** mobile -> {code, issue time} */
	private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	/** mobile -> time its code was checked by validate-code/validate */
	private final Map<String, Long> validated = new HashMap<String, Long>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> initParams = new LinkedHashMap<String, String>();
	private int initParamVersion = 1;
	private JSONObject newestVersion;
	private int nextUid = 10001;
	private int nextImage = 1;
	private int nextWorkPlace = 1;

	Accounts(Catalogue catalogue) {
		this.catalogue = catalogue;
		initParams.put("app.android.splash.url", "");
		initParams.put("patient.card.indicator", "0");
	}

	/** The answer envelope, or null when the path is not served. */
	JSONObject serve(String path, Call call) throws JSONException {
		try {
			Object data = handle(path, call);
			for (int i = 0; data == null && i < areas.size(); i++) {
				data = areas.get(i).handle(path, call);
			}
			return data == null ? null : Backend.answer(call.id, OK, "", data);
		} catch (Refusal refusal) {
			return Backend.answer(call.id, refusal.code, refusal.getMessage(), refusal.data);
		}
	}

	private Object handle(String path, Call call) throws Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "user/create-validate-code":
				return createCode(data.optString("mobile", "").trim(), false);
			case "user/create-forget-pwd-code":
				return createCode(data.optString("mobile", "").trim(), true);
			case "validate-code/validate":
				return validateCode(data);
			case "user/register":
				return register(data);
			case "user/login":
				return login(data);
			case "user/logout":
				return logout(data);
			case "user/update-password":
				return updatePassword(data);
			case "user/change-password":
				return changePassword(data);
			case "doctor/complete-info":
				return completeInfo(data, true);
			case "doctor/update-info":
				return completeInfo(data, false);
			case "doctor/get-pending-info":
				return profile(account(data.optInt("uid", 0)), call.baseUrl);
			case "doctor/get-info":
				return profile(session(data), call.baseUrl);
			case "doctor/update-simple-info":
				return updateSimpleInfo(data);
			case "doctor/update-good-at":
				session(data).goodAt = data.optString("goodAt", "").trim();
				return new JSONObject();
			case "doctor/update-experience":
				session(data).experience = data.optString("experience", "").trim();
				return new JSONObject();
			case "doctor/update-state":
				return updateState(data);
			case "doctor/update-telephone-ask-fees":
				verified(data).telephoneAskFees = fee(data, "telephoneAskFees");
				// A fee set turns the service on.
				session(data).allowTelephoneAskInd = 1;
				return new JSONObject();
			case "doctor/update-allow-telephone-ask-Ind":
				verified(data).allowTelephoneAskInd = data.optInt("allowTelephoneAskInd", 0) == 1 ? 1 : 0;
				return new JSONObject().put("telephoneAskFees", session(data).telephoneAskFees);
			case "doctor/update-photo-ask-fees":
				verified(data).photoAskFees = fee(data, "photoAskFees");
				session(data).photoAskInd = 1;
				return new JSONObject();
			case "doctor/get-photo-ask-patient-setting":
				return new JSONObject().put("patientIds", new JSONArray(session(data).freePatients));
			case "doctor/save-photo-ask-patient-setting":
				return saveFreePatients(data);
			case "doctor/update-allow-add-ind":
				verified(data).allowAdd = data.optInt("allowAddInd", 0) == 1;
				return new JSONObject();
			case "doctor/update-outpatient-address":
				return updateOutpatientAddress(data);
			case "doctor/get-invite-info":
				return inviteInfo(data);
			case "app/get-activity-rule":
				return activityRule(call.baseUrl, required(data, "code"));
			case "doctor/update-photo-ask-ind":
				verified(data).photoAskInd = data.optInt("photoAskInd", 0) == 1 ? 1 : 0;
				return new JSONObject().put("photoAskFees", session(data).photoAskFees);
			case "doctor/treated-disease/list":
				return list(catalogue.diseases(session(data).diseases));
			case "doctor/treated-disease/save-or-update":
				return saveDiseases(data);
			case "doctor/add-doctor-notice":
				session(data).notices.put(required(data, "content"));
				return new JSONObject();
			case "doctor/work-place/save":
			case "doctor/work-place/update":
				return saveWorkPlace(data, path.endsWith("update"));
			case "doctor/work-place/delete":
				found(session(data).workPlaces.remove(data.optInt("workPlaceId", 0)), "执业地点不存在");
				return new JSONObject();
			case "ddys/doctor/get-work-place-list":
				return list(workPlaces(account(data.optInt("id", 0))));
			case "doctor/update-head-icon":
				session(data).headIconPath = required(data, "headIconPath");
				return new JSONObject();
			case "image/upload":
				return upload(call);
			case "area/get":
				return list(catalogue.areas(data.optInt("id", -1)));
			case "hospital/list":
				return list(catalogue.hospitals(data.optInt("areaId", 0)));
			case "department/list":
				return list(catalogue.departments(data.optInt("hospitalId", 0)));
			case "doctor-title/list":
				return list(catalogue.titles());
			case "app/get-init-param":
				return initParams(call.baseUrl);
			case "app/get-newest-version":
				return newestVersion == null ? new JSONObject().put("hasNewVersion", 0) : newestVersion;
			case "combine":
				return combine(call);
			case "doctor/get-total-score":
				return new JSONObject().put("score", session(data).score).put("stateValue", 0).put("stateDesc", "");
			case "doctor/get-coin":
				return new JSONObject().put("dingCoin", session(data).dingCoin);
			case "doctor/get-brand-value":
				return new JSONObject().put("brandValue", session(data).brandValue);
			case "doctor/get-task-status":
				return new JSONObject().put("taskStatus", session(data).taskStatus);
			default:
				return null;
		}
	}

	static JSONObject list(JSONArray items) throws JSONException {
		return new JSONObject().put("dataList", items);
	}

	static String required(JSONObject data, String key) throws Refusal {
		String value = data.optString(key, "").trim();
		if (value.length() == 0) {
			throw new Refusal(ERR_PARAM, "缺少参数 " + key);
		}
		return value;
	}

	/** The value looked up, or the refusal with the message when there is none. */
	static <T> T found(T value, String missing) throws Refusal {
		if (value == null) {
			throw new Refusal(ERR_PARAM, missing);
		}
		return value;
	}

	private static void checkMobile(String mobile) throws Refusal {
		if (!mobile.matches("^1[0-9]{10}$")) {
			throw new Refusal(ERR_PARAM, "手机号格式不正确");
		}
	}

	Account account(int uid) throws Refusal {
		Account account = byUid.get(uid);
		if (account == null) {
			throw new Refusal(ERR_NO_ACCOUNT, "该账号不存在");
		}
		return account;
	}

	/** The account of the request's session (data.user: uid and the sid issued at login). */
	Account session(JSONObject data) throws Refusal {
		JSONObject user = data.optJSONObject("user");
		if (user == null) {
			throw new Refusal(ERR_SESSION, "未登录");
		}
		String sid = user.optString("sid", user.optString("", ""));
		Integer uid = sessions.get(sid);
		if (uid == null || uid != user.optInt("uid", 0)) {
			throw new Refusal(ERR_SESSION, "登录已失效，请重新登录");
		}
		Account account = byUid.get(uid);
		if (account.verification == REFUSED) {
			throw new Refusal(ERR_REFUSED, "认证未通过");
		}
		if (!account.profileComplete) {
			throw new Refusal(ERR_INCOMPLETE, "请先完善个人信息");
		}
		return account;
	}

	private String newSession(Account account) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(sid, account.uid);
		return sid;
	}

	// ---------------------------------------------------------------- codes

	private JSONObject createCode(String mobile, boolean forgotPassword) throws Refusal {
		checkMobile(mobile);
		if (forgotPassword && !byMobile.containsKey(mobile)) {
			throw new Refusal(ERR_NO_ACCOUNT, "该手机号未注册");
		}
		if (!forgotPassword && byMobile.containsKey(mobile)) {
			throw new Refusal(ERR_REGISTERED, "该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new Object[]{code, System.currentTimeMillis()});
		System.out.println("[backend] SMS to " + mobile + ": " + code);
		return new JSONObject();
	}

	private void checkCode(String mobile, String code) throws Refusal {
		Object[] issued = codes.get(mobile);
		if (issued == null) {
			throw new Refusal(ERR_NO_CODE, "请先获取验证码");
		}
		if (System.currentTimeMillis() - (Long) issued[1] > CODE_LIFETIME) {
			throw new Refusal(ERR_CODE_EXPIRED, "验证码已过期");
		}
		if (!issued[0].equals(code == null ? "" : code.trim())) {
			throw new Refusal(ERR_CODE_WRONG, "验证码错误");
		}
	}

	String issuedCode(String mobile) {
		Object[] issued = codes.get(mobile);
		return issued == null ? null : (String) issued[0];
	}

	private JSONObject validateCode(JSONObject data) throws Refusal {
		String mobile = data.optString("mobile", "").trim();
		checkCode(mobile, data.optString("validateCode", ""));
		codes.remove(mobile);
		validated.put(mobile, System.currentTimeMillis());
		return new JSONObject();
	}

	// ---------------------------------------------------------------- account

	private JSONObject register(JSONObject data) throws Refusal, JSONException {
		String mobile = data.optString("mobile", "").trim();
		checkMobile(mobile);
		if (byMobile.containsKey(mobile)) {
			throw new Refusal(ERR_REGISTERED, "该手机号已注册");
		}
		String password = required(data, "password");
		checkCode(mobile, data.optString("validateCode", ""));
		String inviter = data.optString("invitationCode", "").trim();
		if (inviter.length() > 0 && !byMobile.containsKey(inviter)) {
			throw new Refusal(ERR_INVITATION, "邀请码无效");
		}
		codes.remove(mobile);
		Account account = new Account();
		account.uid = nextUid++;
		account.mobile = mobile;
		account.password = password;
		account.inviter = inviter;
		byMobile.put(mobile, account);
		byUid.put(account.uid, account);
		return new JSONObject().put("uid", account.uid).put("sid", newSession(account));
	}

	private JSONObject login(JSONObject data) throws Refusal, JSONException {
		Account account = byMobile.get(data.optString("mobile", "").trim());
		if (account == null) {
			throw new Refusal(ERR_NO_ACCOUNT, "该账号不存在");
		}
		if (!account.password.equals(data.optString("password", ""))) {
			throw new Refusal(ERR_PASSWORD, "密码错误");
		}
		JSONObject user = new JSONObject().put("uid", account.uid);
		if (account.verification == REFUSED) {
			throw new Refusal(ERR_REFUSED, "认证未通过", new JSONObject().put("user", user));
		}
		if (!account.profileComplete) {
			// No sid until the profile is complete: the app then opens the complete-info screen.
			JSONObject result = new JSONObject().put("user", user.put("sid", "")).put("isFirst", 1);
			throw new Refusal(ERR_INCOMPLETE, "请先完善个人信息", result);
		}
		user.put("sid", newSession(account));
		JSONObject result = new JSONObject().put("user", user).put("isFirst", account.loggedInBefore ? 0 : 1);
		account.loggedInBefore = true;
		return result;
	}

	private JSONObject logout(JSONObject data) {
		JSONObject user = data.optJSONObject("user");
		if (user != null) {
			sessions.remove(user.optString("sid", user.optString("", "")));
		}
		return new JSONObject();
	}

	private JSONObject updatePassword(JSONObject data) throws Refusal {
		String mobile = data.optString("mobile", "").trim();
		Account account = byMobile.get(mobile);
		if (account == null) {
			throw new Refusal(ERR_NO_ACCOUNT, "该账号不存在");
		}
		Long checked = validated.get(mobile);
		if (checked == null || System.currentTimeMillis() - checked > CODE_LIFETIME) {
			throw new Refusal(ERR_NO_CODE, "请先获取并验证验证码");
		}
		account.password = required(data, "password");
		validated.remove(mobile);
		return new JSONObject();
	}

	private JSONObject changePassword(JSONObject data) throws Refusal {
		Account account = session(data);
		if (!account.password.equals(data.optString("oldPassword", ""))) {
			throw new Refusal(ERR_PASSWORD, "原密码错误");
		}
		account.password = required(data, "newPassword");
		return new JSONObject();
	}

	// ---------------------------------------------------------------- profile

	/** doctor/complete-info (answers a session) and doctor/update-info (re-submission). */
	private JSONObject completeInfo(JSONObject data, boolean newSession) throws Refusal, JSONException {
		Account account = account(data.optInt("uid", 0));
		String name = required(data, "name");
		int hospitalId = data.optInt("hospitalId", 0);
		String hospital = found(catalogue.hospitalName(hospitalId), "请选择医院");
		int departmentId;
		String department;
		if (data.has("departmentId")) {
			departmentId = data.optInt("departmentId", 0);
			department = catalogue.departmentName(hospitalId, departmentId);
			if (department == null) {
				throw new Refusal(ERR_PARAM, "请选择科室");
			}
		} else {
			department = required(data, "departmentName");
			departmentId = catalogue.departmentId(hospitalId, department);
		}
		String titleCode = data.optString("title", "");
		String title = found(catalogue.titleName(titleCode), "请选择职称");
		String[] papers = papers(data);
		account.name = name;
		account.hospitalId = hospitalId;
		account.hospital = hospital;
		account.departmentId = departmentId;
		account.department = department;
		account.titleCode = titleCode;
		account.title = title;
		account.verification = storePapers(account, papers) ? IN_REVIEW : NOT_SUBMITTED;
		account.profileComplete = true;
		if (!newSession) {
			return new JSONObject();
		}
		JSONObject user = new JSONObject().put("uid", account.uid).put("sid", newSession(account));
		return new JSONObject().put("user", user);
	}

	/**
	 * The certificate images sent (staff card, qualification, certification): the app sends the ids
	 * that image/upload gave, kept as those images' paths; null where none was sent.
	 */
	private String[] papers(JSONObject data) throws Refusal {
		String[] keys = {"staffCardPath", "qualificationPath", "certificationPath"};
		String[] paths = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			String id = data.optString(keys[i], "").trim();
			if (id.length() > 0) {
				if (!images.containsKey(id + ".jpg")) {
					throw new Refusal(ERR_PARAM, "图片不存在");
				}
				paths[i] = "files/" + id + ".jpg";
			}
		}
		return paths;
	}

	/** Keeps the certificate images sent; true when there was any. */
	private static boolean storePapers(Account account, String[] papers) {
		if (papers[0] != null) {
			account.staffCardPath = papers[0];
		}
		if (papers[1] != null) {
			account.qualificationPath = papers[1];
		}
		if (papers[2] != null) {
			account.certificationPath = papers[2];
		}
		return papers[0] != null || papers[1] != null || papers[2] != null;
	}

	private JSONObject updateSimpleInfo(JSONObject data) throws Refusal, JSONException {
		Account account = session(data);
		String[] papers = papers(data);
		if (data.has("hospitalId")) {
			int hospitalId = data.optInt("hospitalId", 0);
			String hospital = found(catalogue.hospitalName(hospitalId), "医院不存在");
			account.hospitalId = hospitalId;
			account.hospital = hospital;
		}
		String department = data.has("departmentId")
				? catalogue.departmentName(account.hospitalId, data.optInt("departmentId", 0)) : null;
		if (department != null) {
			account.departmentId = data.optInt("departmentId", 0);
			account.department = department;
		} else if (data.optString("departmentName", "").trim().length() > 0) {
			account.department = data.optString("departmentName").trim();
			account.departmentId = catalogue.departmentId(account.hospitalId, account.department);
		} else if (data.has("departmentId")) {
			throw new Refusal(ERR_PARAM, "科室不存在");
		}
		if (data.has("title")) {
			String title = found(catalogue.titleName(data.optString("title", "")), "职称不存在");
			account.titleCode = data.optString("title");
			account.title = title;
		}
		if (data.optString("name", "").trim().length() > 0) {
			account.name = data.optString("name").trim();
		}
		if (data.has("gender")) {
			account.gender = data.optInt("gender", -1);
		}
		if (data.has("departmentPhone")) {
			account.departmentPhone = data.optString("departmentPhone", "");
		}
		if (storePapers(account, papers) && account.verification != VERIFIED) {
			account.verification = IN_REVIEW;
		}
		return new JSONObject().put("verification", account.verification);
	}

	private JSONObject updateState(JSONObject data) throws Refusal {
		int state = data.optInt("state", 0);
		if (state < 1 || state > 4) {
			throw new Refusal(ERR_PARAM, "状态不正确");
		}
		session(data).state = state;
		return new JSONObject();
	}

	/** doctor/save-photo-ask-patient-setting: the doctor's own patients who ask for free from now on. */
	private JSONObject saveFreePatients(JSONObject data) throws Refusal, JSONException {
		Account account = verified(data);
		JSONArray ids = data.optJSONArray("patientIds");
		Set<Integer> chosen = new TreeSet<Integer>();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			if (Patients.of(this).patient(account, ids.optInt(i)).optInt("relationshipStatus") != 1) {
				throw new Refusal(ERR_PARAM, "不是您的患者");
			}
			chosen.add(ids.optInt(i));
		}
		account.freePatients.clear();
		account.freePatients.addAll(chosen);
		return new JSONObject();
	}

	/** doctor/update-outpatient-address: a city of the province and the street. */
	private JSONObject updateOutpatientAddress(JSONObject data) throws Refusal {
		Account account = session(data);
		int provinceId = data.optInt("outpatientProvinceId", 0);
		int cityId = data.optInt("outpatientCityId", 0);
		if (catalogue.areaName(provinceId, -1) == null || catalogue.areaName(cityId, provinceId) == null) {
			throw new Refusal(ERR_PARAM, "请选择省份和城市");
		}
		account.outpatientAddress = required(data, "outpatientAddress");
		account.outpatientArea = new int[]{provinceId, cityId};
		return new JSONObject();
	}

	/** doctor/get-invite-info: how many doctors registered with this doctor's mobile as invitation code. */
	private JSONObject inviteInfo(JSONObject data) throws Refusal, JSONException {
		Account account = session(data);
		int count = 0;
		for (Account other : byUid.values()) {
			if (account.mobile.equals(other.inviter)) {
				count++;
			}
		}
		return new JSONObject().put("count", count).put("ruleCode", RULES[0][0]);
	}

	private static JSONObject activityRule(String baseUrl, String code) throws Refusal, JSONException {
		for (String[] rule : RULES) {
			if (rule[0].equals(code)) {
				return new JSONObject().put("title", rule[1]).put("content", rule[2]).put("url", baseUrl + rule[3])
						.put("imageUrl", "");
			}
		}
		throw new Refusal(ERR_PARAM, "活动不存在");
	}

	/** The session's account, refused unless it is verified (paid consult settings). */
	private Account verified(JSONObject data) throws Refusal {
		Account account = session(data);
		if (account.verification != VERIFIED) {
			throw new Refusal(ERR_NOT_VERIFIED, "请先完成认证");
		}
		return account;
	}

	private static int fee(JSONObject data, String key) throws Refusal {
		int fee = data.optInt(key, -1);
		if (fee < 0) {
			throw new Refusal(ERR_PARAM, "费用不正确");
		}
		return fee;
	}

	private JSONObject saveDiseases(JSONObject data) throws Refusal {
		Account account = session(data);
		JSONArray selected = data.optJSONArray("selectedDiseases");
		account.diseases.clear();
		for (int i = 0; selected != null && i < selected.length(); i++) {
			found(catalogue.diseaseName(selected.optInt(i, 0)), "疾病不存在");
			account.diseases.add(selected.optInt(i, 0));
		}
		return new JSONObject();
	}

	/** doctor/work-place/save adds a place; update changes the one named by workPlaceId. */
	private JSONObject saveWorkPlace(JSONObject data, boolean update) throws Refusal, JSONException {
		Account account = session(data);
		int hospitalId = data.optInt("hospitalId", 0);
		int departmentId = data.optInt("departmentId", 0);
		found(catalogue.departmentName(hospitalId, departmentId), "请选择医院和科室");
		int id = update ? data.optInt("workPlaceId", 0) : nextWorkPlace++;
		if (update && !account.workPlaces.containsKey(id)) {
			throw new Refusal(ERR_PARAM, "执业地点不存在");
		}
		account.workPlaces.put(id, new int[]{id, hospitalId, departmentId});
		return new JSONObject().put("id", id);
	}

	private JSONArray workPlaces(Account account) throws JSONException {
		JSONArray list = new JSONArray();
		for (int[] place : account.workPlaces.values()) {
			list.put(new JSONObject().put("id", place[0]).put("doctorId", account.uid)
					.put("hospitalId", place[1]).put("hospitalName", catalogue.hospitalName(place[1]))
					.put("departmentId", place[2])
					.put("departmentName", catalogue.departmentName(place[1], place[2])));
		}
		return list;
	}

	private static String url(String baseUrl, String path) {
		return path.length() == 0 || path.matches("^[a-z]+://.*") ? path : baseUrl + path;
	}

	/** The profile as doctor/get-info and doctor/get-pending-info give it. */
	private JSONObject profile(Account account, String baseUrl) throws JSONException {
		JSONObject profile = new JSONObject();
		profile.put("uuid", String.valueOf(account.uid));
		profile.put("name", account.name);
		profile.put("gender", account.gender);
		profile.put("headIconPath", url(baseUrl, account.headIconPath));
		profile.put("verification", account.verification);
		profile.put("isVerified", account.verification == VERIFIED ? 1 : 0);
		profile.put("hospitalId", account.hospitalId);
		profile.put("hospital", account.hospital);
		profile.put("departmentId", account.departmentId);
		profile.put("department", account.department);
		profile.put("titleCode", account.titleCode);
		profile.put("title", account.title);
		profile.put("dptPhone", account.departmentPhone);
		profile.put("staffCardPath", url(baseUrl, account.staffCardPath));
		profile.put("qualificationPath", url(baseUrl, account.qualificationPath));
		profile.put("certificationPath", url(baseUrl, account.certificationPath));
		profile.put("score", account.score);
		profile.put("dingCoin", account.dingCoin);
		profile.put("brandValue", account.brandValue);
		profile.put("goodAt", account.goodAt);
		profile.put("experience", account.experience);
		profile.put("state", account.state);
		profile.put("stateValue", account.state);
		profile.put("stateDesc", STATES[account.state]);
		// The doctor's fans are his patients.
		profile.put("fansCount", Patients.of(this).patients(account).length());
		profile.put("pageViewCount", account.pageViewCount);
		profile.put("allowAddInd", account.allowAdd ? 1 : 0);
		profile.put("outpatientProvinceId", account.outpatientArea[0]);
		profile.put("outpatientCityId", account.outpatientArea[1]);
		profile.put("outpatientAddress", account.outpatientAddress);
		profile.put("telephoneAskFees", account.telephoneAskFees);
		profile.put("allowTelephoneAskInd", account.allowTelephoneAskInd);
		profile.put("photoAskFees", account.photoAskFees);
		profile.put("photoAskInd", account.photoAskInd);
		// The address the doctor's QR card encodes: his card page, as the share of his card gives it.
		profile.put("qrcodeCard", baseUrl + "app/page/doctor-home/card?doctorId=" + account.uid);
		for (Area area : areas) {
			if (area instanceof Consults) {
				profile.put("consultationRecommendInd", ((Consults) area).recommended(account.uid));
			}
		}
		return profile;
	}

	/** The account's profile as doctor/get-info gives it, with its notices; null for no account. */
	JSONObject profile(String mobile, String baseUrl) throws JSONException {
		Account account = byMobile.get(mobile);
		if (account == null) {
			return null;
		}
		return profile(account, baseUrl).put("notices", account.notices).put("freePatients", new JSONArray(account.freePatients))
				.put("diseases", new JSONArray(account.diseases)).put("workPlaces", workPlaces(account));
	}

	void setVerification(String mobile, int verification) {
		Account account = byMobile.get(mobile);
		if (account != null) {
			account.verification = verification;
		}
	}

	// ---------------------------------------------------------------- images

	/** image/upload (multipart): uid and the image part imageData. */
	private JSONObject upload(Call call) throws Refusal, JSONException {
		account(call.data.optInt("uid", 0));
		byte[] image = call.files.get("imageData");
		if (image == null || image.length == 0) {
			throw new Refusal(ERR_PARAM, "图片内容为空");
		}
		int id = nextImage++;
		String name = id + ".jpg";
		images.put(name, image);
		String path = "files/" + name;
		return new JSONObject().put("id", id).put("path", path).put("url", url(call.baseUrl, path));
	}

	byte[] image(String name) {
		return images.get(name);
	}

	// ---------------------------------------------------------------- app

	private JSONObject initParams(String baseUrl) throws JSONException {
		JSONObject params = new JSONObject();
		// H5 pages are looked up under this server unless a test set another address.
		params.put("h5.basic.url", baseUrl);
		for (Map.Entry<String, String> param : initParams.entrySet()) {
			params.put(param.getKey(), param.getValue());
		}
		params.put("version", initParamVersion);
		return params;
	}

	void setInitParam(String key, String value) {
		initParams.put(key, value);
		initParamVersion++;
	}

	void setNewestVersion(int versionCode, String versionName, String description, String packagePath,
			String packageMd5, boolean forceUpdate) {
		try {
			newestVersion = new JSONObject().put("hasNewVersion", 1).put("versionCode", String.valueOf(versionCode))
					.put("versionName", versionName).put("description", description)
					.put("packagePath", packagePath).put("packageMd5", packageMd5)
					.put("forceUpdate", forceUpdate ? 1 : 0);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * combine: data is a list of {key: "/v1/path", value: that request's content}; the answer lists
	 * {key, value: that request's answer envelope as text}.
	 */
	private JSONArray combine(Call call) throws Refusal, JSONException {
		if (call.list == null) {
			throw new Refusal(ERR_PARAM, "缺少参数 data");
		}
		JSONArray answers = new JSONArray();
		for (int i = 0; i < call.list.length(); i++) {
			JSONObject entry = call.list.optJSONObject(i);
			if (entry == null) {
				continue;
			}
			String key = entry.optString("key", "");
			Object value = entry.opt("value");
			JSONObject content = value instanceof JSONObject ? (JSONObject) value : null;
			if (value instanceof String) {
				try {
					content = new JSONObject((String) value);
				} catch (JSONException e) {
					content = null;
				}
			}
			Call part = new Call(call.baseUrl);
			JSONObject answer;
			if (content == null) {
				answer = Backend.answer("", ERR_PARAM, "请求格式错误", null);
			} else {
				// A whole signed envelope, or only its data.
				if (content.has("sign")) {
					part.id = content.optString("id", "");
					JSONObject data = content.optJSONObject("data");
					part.data = data == null ? new JSONObject() : data;
				} else {
					part.data = content;
				}
				if (content.has("sign") && !Backend.sign(part.id).equals(content.optString("sign"))) {
					answer = Backend.answer(part.id, ERR_SIGN, "签名错误", null);
				} else {
					answer = serve(Backend.apiPath(key), part);
					if (answer == null) {
						answer = Backend.answer(part.id, ERR_PARAM, "接口不存在", null);
					}
				}
			}
			answers.put(new JSONObject().put("key", key).put("value", answer.toString()));
		}
		return answers;
	}
}
