// Stand-in for the app's backend: online inquiries, prescriptions, the drug catalogue and hospital filing, kept in memory, and the paths that work on them.
package backend;

import java.util.HashMap;
import java.util.Map;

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

	private final Map<Integer, Filing> filings = new HashMap<Integer, Filing>();
	private int nextContract = 1;

	Inquiries(Accounts accounts) {
		super(accounts);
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
}
