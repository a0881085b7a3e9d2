// Stand-in for the app's backend: the doctor's working teams, their members and shared patients, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONArray;
import org.json.JSONException;

public class Teams extends Area {

	Teams(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "doctor/working-team/list":
				// The doctor's working teams: none yet.
				accounts.session(call.data);
				return Accounts.list(new JSONArray());
			default:
				return null;
		}
	}
}
