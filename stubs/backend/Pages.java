// Stand-in for the app's backend: web pages' data, share info and the analytics event log, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pages extends Area {

	/** The analytics entries system/upload-log received. */
	private final JSONArray logs = new JSONArray();

	Pages(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "system/upload-log":
				return uploadLog(call.data);
			default:
				return null;
		}
	}

	private JSONObject uploadLog(JSONObject data) {
		JSONArray entries = data.optJSONArray("logs");
		if (entries != null) {
			for (int i = 0; i < entries.length(); i++) {
				logs.put(entries.opt(i));
			}
		}
		return new JSONObject();
	}
}
