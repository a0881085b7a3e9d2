// Stand-in for the app's backend: online-consult questions and answers, paid consult orders and pharmacy consultations, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Consults extends Area {

	Consults(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
