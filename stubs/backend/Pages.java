// Stand-in for the app's backend: web pages' data, share info and the analytics event log, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Pages extends Area {

	Pages(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
