// Stand-in for the app's backend: online inquiries, prescriptions, the drug catalogue and hospital filing, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Inquiries extends Area {

	Inquiries(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
