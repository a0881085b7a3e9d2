// Stand-in for the app's backend: in-hospital arrangements, the doctor's schedule and patients' appointments, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Schedules extends Area {

	Schedules(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
