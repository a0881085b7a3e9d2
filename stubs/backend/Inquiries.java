// Stand-in for the app's backend: online inquiries, prescriptions, the drug catalogue and hospital filing, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class Inquiries extends Area {

	Inquiries(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "zhjk/record/check":
				// No hospital filing has been submitted for the doctor.
				accounts.session(call.data);
				return new JSONObject().put("result", "NO_RECORD").put("reason", "");
			default:
				return null;
		}
	}
}
