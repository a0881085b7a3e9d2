// Stand-in for the app's backend: the doctor's chats with patients and quick replies, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chats extends Area {

	private final String noticeBoard = "";
	private final JSONArray banners = new JSONArray();

	Chats(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "doctor/patient/list-chat":
				// The doctor's chats: none yet.
				accounts.session(call.data);
				return Accounts.list(new JSONArray());
			case "app/get-notice-board":
				return new JSONObject().put("content", noticeBoard);
			case "app/get-banner":
				return Accounts.list(banners);
			default:
				return null;
		}
	}
}
