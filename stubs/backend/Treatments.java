// Stand-in for the app's backend: chemotherapy and radiotherapy templates and a patient's chemo and radio plans, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;

public class Treatments extends Area {

	Treatments(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		return null;
	}
}
