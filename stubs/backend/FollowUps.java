// Stand-in for the app's backend: follow-up, operation and custom templates and a patient's plans of those kinds, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class FollowUps extends Area {

	FollowUps(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
