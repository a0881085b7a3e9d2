// Stand-in for the app's backend: the chat messages doctors send (to patients and teams), the chats each doctor receives, their quick replies, the chat tab's notice board and banners, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chats extends Area {

	private String noticeBoard = "";
	private final JSONArray banners = new JSONArray();
	/** every chat message sent, in order: {chatMessageId, chatType, fromUid, toUid, toGroupId, msgType, content, url} */
	private final JSONArray messages = new JSONArray();
	/** doctor uid -> his quick replies: id -> content */
	private final Map<Integer, Map<Integer, String>> replies = new HashMap<Integer, Map<Integer, String>>();
	private int nextReply = 1;
	/** doctor uid -> the chats he receives (chat/receive-chat-ids): {dpChatIds: patient ids, groupIds: team ids} */
	private final Map<Integer, JSONObject> received = new HashMap<Integer, JSONObject>();

	Chats(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "doctor/patient/list-chat":
				return Accounts.list(chats(accounts.session(call.data)));
			case "app/get-notice-board":
				return new JSONObject().put("content", noticeBoard);
			case "app/get-banner":
				return Accounts.list(banners);
			case "chat/send":
				return send(call);
			case "chat/receive-chat-ids":
				return receive(accounts.session(call.data), call.data);
			case "doctor/quickreply/list": {
				JSONArray list = new JSONArray();
				for (Map.Entry<Integer, String> reply : replies(accounts.session(call.data)).entrySet()) {
					list.put(new JSONObject().put("id", reply.getKey()).put("content", reply.getValue()).put("mine", 1));
				}
				return Accounts.list(list);
			}
			case "doctor/quickreply/save": {
				Map<Integer, String> mine = replies(accounts.session(call.data));
				int id = call.data.has("id") ? reply(mine, call.data) : nextReply++;
				mine.put(id, Accounts.required(call.data, "content"));
				return new JSONObject().put("id", id);
			}
			case "doctor/quickreply/delete": {
				Map<Integer, String> mine = replies(accounts.session(call.data));
				mine.remove(reply(mine, call.data));
				return new JSONObject();
			}
			default:
				return null;
		}
	}

	private Map<Integer, String> replies(Accounts.Account doctor) {
		Map<Integer, String> mine = replies.get(doctor.uid);
		if (mine == null) {
			mine = new LinkedHashMap<Integer, String>();
			replies.put(doctor.uid, mine);
		}
		return mine;
	}

	/** The id (data.id) of one of the doctor's own quick replies. */
	private static int reply(Map<Integer, String> mine, JSONObject data) throws Accounts.Refusal {
		int id = data.optInt("id", 0);
		if (!mine.containsKey(id)) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "快捷回复不存在");
		}
		return id;
	}

	private Teams teams() {
		for (Area area : accounts.areas) {
			if (area instanceof Teams) {
				return (Teams) area;
			}
		}
		throw new IllegalStateException("no teams");
	}

	/**
	 * chat/send (multipart): uid, chatType (1 a patient, 2 a team), msg (the message as JSON
	 * text) and, with withResources, the file part fileData; the answer gives the file's address.
	 */
	private JSONObject send(Accounts.Call call) throws Accounts.Refusal, JSONException {
		Accounts.Account doctor = accounts.account(call.data.optInt("uid", 0));
		JSONObject msg;
		try {
			msg = new JSONObject(Accounts.required(call.data, "msg"));
		} catch (JSONException e) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "消息格式错误");
		}
		if (msg.optInt("consultationId", 0) > 0) {
			return null; // a pharmacy consultation's message: Consults keeps it
		}
		int chatType = call.data.optInt("chatType", 1);
		if (msg.optInt("fromUid", 0) != doctor.uid) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "发送者不符");
		}
		// A team's message goes to the team's id (toUid) and its chat group (toGroupId).
		if (chatType == 2 && !teams().inTeam(doctor.uid, msg.optInt("toUid", 0))) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不在该团队中");
		}
		if (chatType == 1 && Patients.of(accounts).patient(doctor, msg.optInt("toUid", 0)).optInt("relationshipStatus") != 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您的患者");
		}
		JSONObject stored = new JSONObject().put("chatMessageId", messages.length() + 1).put("chatType", chatType)
				.put("fromUid", doctor.uid).put("toUid", msg.optInt("toUid", 0))
				.put("toGroupId", msg.optString("toGroupId", "")).put("msgType", Accounts.required(msg, "msgType"))
				.put("content", msg.optString("content", "")).put("url", "");
		if ("true".equals(call.data.optString("withResources"))) {
			// The file is kept where uploaded images are, and served from there.
			Accounts.Call upload = new Accounts.Call(call.baseUrl);
			upload.data.put("uid", doctor.uid);
			upload.files.put("imageData", call.files.get("fileData"));
			JSONObject answer = accounts.serve("image/upload", upload);
			if (answer.getJSONObject("state").getInt("code") != Accounts.OK) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "文件内容为空");
			}
			stored.put("url", answer.getJSONObject("data").getString("url"));
		}
		messages.put(stored);
		return new JSONObject().put("chatMessageId", stored.getInt("chatMessageId")).put("url", stored.getString("url"));
	}

	/**
	 * chat/receive-chat-ids: the doctor's chats, with patients (dpChatIds) and with teams (groupIds),
	 * each as ids joined by commas ("3,7"; an empty list leaves its key out); they replace the ones he
	 * gave before. An id that is not his patient or his team is refused.
	 */
	private JSONObject receive(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal, JSONException {
		JSONArray patients = ids(data.optString("dpChatIds", ""));
		JSONArray groups = ids(data.optString("groupIds", ""));
		for (int i = 0; i < patients.length(); i++) {
			if (Patients.of(accounts).patient(doctor, patients.getInt(i)).optInt("relationshipStatus") != 1) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您的患者");
			}
		}
		for (int i = 0; i < groups.length(); i++) {
			if (!teams().inTeam(doctor.uid, groups.getInt(i))) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "不在该团队中");
			}
		}
		received.put(doctor.uid, new JSONObject().put("dpChatIds", patients).put("groupIds", groups));
		return new JSONObject();
	}

	/** The chats the doctor last said he receives: his patients as chat type 1, his teams as 2. */
	private JSONArray chats(Accounts.Account doctor) throws JSONException {
		JSONArray list = new JSONArray();
		JSONObject chats = received.get(doctor.uid);
		for (int type = 1; chats != null && type <= 2; type++) {
			JSONArray ids = chats.getJSONArray(type == 1 ? "dpChatIds" : "groupIds");
			for (int i = 0; i < ids.length(); i++) {
				list.put(new JSONObject().put("id", ids.getInt(i)).put("chatType", type));
			}
		}
		return list;
	}

	private static JSONArray ids(String joined) throws Accounts.Refusal {
		JSONArray ids = new JSONArray();
		for (String id : joined.split(",")) {
			if (id.trim().length() > 0) {
				if (!id.trim().matches("[0-9]+")) {
					throw new Accounts.Refusal(Accounts.ERR_PARAM, "会话不存在");
				}
				ids.put(Integer.parseInt(id.trim()));
			}
		}
		return ids;
	}

	// ---------------------------------------------------------------- for tests

	/** The chats the doctor said he receives (chat/receive-chat-ids): {dpChatIds, groupIds}, or null. */
	public JSONObject receivedChats(String mobile) throws JSONException {
		synchronized (accounts) {
			JSONObject profile = accounts.profile(mobile, "");
			JSONObject chats = profile == null ? null : received.get(Integer.parseInt(profile.getString("uuid")));
			return chats == null ? null : new JSONObject(chats.toString());
		}
	}

	/** The bytes of a file sent with a chat message, by the address the answer gave. */
	public byte[] file(String url) {
		synchronized (accounts) {
			return accounts.image(url.substring(url.lastIndexOf('/') + 1));
		}
	}

	/** Puts up the notice the chat tab shows ("" takes it down). */
	public void setNoticeBoard(String content) {
		synchronized (accounts) {
			noticeBoard = content;
		}
	}

	/** Adds a banner to the chat tab's carousel. */
	public void addBanner(String name, String pictureUrl, String gotoUrl) throws JSONException {
		synchronized (accounts) {
			banners.put(new JSONObject().put("id", banners.length() + 1).put("name", name)
					.put("showPictureUrl", pictureUrl).put("gotoUrl", gotoUrl));
		}
	}

	/** The doctor's quick replies, oldest first. */
	public List<String> quickReplies(String mobile) throws JSONException {
		synchronized (accounts) {
			JSONObject profile = accounts.profile(mobile, "");
			Map<Integer, String> mine = profile == null ? null : replies.get(Integer.parseInt(profile.getString("uuid")));
			return mine == null ? new ArrayList<String>() : new ArrayList<String>(mine.values());
		}
	}

	/** The chat messages sent so far, oldest first. */
	public JSONArray messages() throws JSONException {
		synchronized (accounts) {
			return new JSONArray(messages.toString());
		}
	}
}
