// Stand-in for the app's backend: a patient's notes and the doctor's note categories, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Notes extends Area {

	Notes(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
