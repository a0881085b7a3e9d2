// Stand-in for the app's backend: education articles and questionnaires, and what was sent to patients, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Education extends Area {

	Education(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
