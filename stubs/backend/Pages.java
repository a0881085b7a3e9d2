// Stand-in for the app's backend: web pages' data, share info, advice applications, free calls (their patient list and the calls placed) and the analytics event log, kept in memory, and the paths that work on them.
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pages extends Area {

	/** Share platforms as the app's share mask names them: WeChat friends and WeChat Moments. */
	private static final int WEIXIN_AND_CIRCLE = 0x10 | 8;

	/** The share activities app/get-share-info knows: id -> {title, content, H5 page}; %1$s is the doctor's name. */
	private final Map<String, String[]> shares = new LinkedHashMap<String, String[]>();

	/** uid -> the kinds of advice the doctor applied for (chat/apply), oldest first. */
	private final Map<Integer, JSONArray> applications = new HashMap<Integer, JSONArray>();

	/** Free calls the error codes FreeDialFragment handles: not verified, none left today, patient without a mobile. */
	static final int ERR_DIAL_NOT_VERIFIED = 22201;
	static final int ERR_DIAL_USED_UP = 23101;
	static final int ERR_DIAL_NO_MOBILE = 23102;

	/** How many free calls a doctor places a day. */
	static final int FREE_CALLS_A_DAY = 3;

	/** The free calls placed (doctor/dial/patient/call), oldest first: {uid, patientId, inHospitalPatientId, doctorMobile, patientMobile, date}. */
	private final JSONArray calls = new JSONArray();

	/** The analytics entries system/upload-log received, with the uid that sent them. */
	private final JSONArray logs = new JSONArray();

	Pages(Accounts accounts) {
		super(accounts);
		shares.put("15", new String[]{"%1$s的名片", "%2$s %3$s，点击加我为您的医生", "app/page/doctor-home/card"});
		shares.put("20", new String[]{"转诊与会诊服务", "%1$s邀请您了解转诊与远程会诊服务", "activity/page/consult-description"});
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "app/get-share-info":
				return shareInfo(call);
			case "chat/apply":
				return apply(call.data);
			case "system/upload-log":
				return uploadLog(call.data);
			case "doctor/dial/patient/list-patient":
				return Accounts.list(dialPatients(accounts.session(call.data)));
			case "doctor/dial/patient/pre-call":
				return new JSONObject().put("callMobile", dialer(call.data).mobile);
			case "doctor/dial/patient/call":
				return dial(call.data);
			default:
				return null;
		}
	}

	/** What the doctor shares for the activity: the page with the doctor's id, titled with the doctor's name. */
	private JSONObject shareInfo(Accounts.Call call) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = accounts.session(call.data);
		String[] share = Accounts.found(shares.get(Accounts.required(call.data, "activityId")), "分享内容不存在");
		String icon = doctor.headIconPath;
		return new JSONObject()
				.put("title", String.format(share[0], doctor.name, doctor.hospital, doctor.department))
				.put("content", String.format(share[1], doctor.name, doctor.hospital, doctor.department))
				.put("url", call.baseUrl + share[2] + "?doctorId=" + doctor.uid)
				.put("imageUrl", icon.length() == 0 || icon.contains("://") ? icon : call.baseUrl + icon)
				.put("shareType", WEIXIN_AND_CIRCLE);
	}

	/** The doctor asks the service desk for advice of a kind; the desk's chat follows in the app. */
	private JSONObject apply(JSONObject data) throws Accounts.Refusal {
		Accounts.Account doctor = accounts.session(data);
		String kind = Accounts.required(data, "name");
		if (!applications.containsKey(doctor.uid)) {
			applications.put(doctor.uid, new JSONArray());
		}
		applications.get(doctor.uid).put(kind);
		return new JSONObject();
	}

	/** The doctor's patients a free call can reach: those with a mobile. */
	private JSONArray dialPatients(Accounts.Account doctor) throws JSONException {
		JSONArray patients = Patients.of(accounts).patients(doctor);
		JSONArray list = new JSONArray();
		for (int i = 0; i < patients.length(); i++) {
			JSONObject patient = patients.getJSONObject(i);
			if (patient.optString("mobile", "").length() > 0) {
				list.put(new JSONObject().put("patientId", patient.getInt("id")).put("inHospitalPatientId", 0)
						.put("patientName", patient.getString("patientName"))
						.put("patientHeadIconPath", patient.optString("headIconPath", ""))
						.put("patientMobile", patient.getString("mobile")));
			}
		}
		return list;
	}

	/** The session's doctor, refused unless he is verified and has a free call left today. */
	private Accounts.Account dialer(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = accounts.session(data);
		if (doctor.verification != Accounts.VERIFIED) {
			throw new Accounts.Refusal(ERR_DIAL_NOT_VERIFIED, "请先完成认证");
		}
		String today = today();
		int placed = 0;
		for (int i = 0; i < calls.length(); i++) {
			JSONObject placedCall = calls.getJSONObject(i);
			placed += placedCall.getInt("uid") == doctor.uid && today.equals(placedCall.getString("date")) ? 1 : 0;
		}
		if (placed >= FREE_CALLS_A_DAY) {
			throw new Accounts.Refusal(ERR_DIAL_USED_UP, "今日免费通话次数已用完");
		}
		return doctor;
	}

	/**
	 * The server rings the doctor's number, then the doctor's own patient at the mobile he has;
	 * the call is recorded and the answer is the number rung first.
	 */
	private JSONObject dial(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = dialer(data);
		String doctorMobile = Accounts.required(data, "doctorMobile");
		JSONObject patient = Patients.of(accounts).ownPatient(doctor, data.optInt("patientId"));
		String patientMobile = patient.optString("mobile", "");
		if (patientMobile.length() == 0) {
			throw new Accounts.Refusal(ERR_DIAL_NO_MOBILE, "患者未绑定手机号，无法拨打");
		}
		calls.put(new JSONObject().put("uid", doctor.uid).put("patientId", patient.getInt("id"))
				.put("inHospitalPatientId", data.optInt("inHospitalPatientId")).put("doctorMobile", doctorMobile)
				.put("patientMobile", patientMobile).put("date", today()));
		return new JSONObject().put("callMobile", doctorMobile);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private JSONObject uploadLog(JSONObject data) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = accounts.session(data);
		JSONArray entries = data.optJSONArray("logs");
		if (entries == null || entries.length() == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 logs");
		}
		for (int i = 0; i < entries.length(); i++) {
			logs.put(new JSONObject().put("uid", doctor.uid).put("entry", entries.opt(i)));
		}
		return new JSONObject();
	}

	/** The kinds of advice the doctor applied for, oldest first. */
	public JSONArray applications(int uid) throws JSONException {
		synchronized (accounts) {
			return new JSONArray(String.valueOf(applications.get(uid) == null ? "[]" : applications.get(uid)));
		}
	}

	/** The free calls the doctor placed, oldest first, each {uid, patientId, inHospitalPatientId, doctorMobile, patientMobile, date}. */
	public JSONArray calls(int uid) throws JSONException {
		synchronized (accounts) {
			JSONArray placed = new JSONArray();
			for (int i = 0; i < calls.length(); i++) {
				if (calls.getJSONObject(i).getInt("uid") == uid) {
					placed.put(new JSONObject(calls.getJSONObject(i).toString()));
				}
			}
			return placed;
		}
	}

	/** The analytics entries received so far, each {uid, entry}. */
	public JSONArray logs() throws JSONException {
		synchronized (accounts) {
			return new JSONArray(logs.toString());
		}
	}
}
