// Stand-in for the app's backend: the doctor's patients, patient groups and friend applications, kept in memory, and the paths that work on them.
package backend;

import org.json.JSONArray;
import org.json.JSONException;

public class Patients extends Area {

	Patients(Accounts accounts) {
		super(accounts);
	}

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		switch (path) {
			case "doctor/patient/list-pids-etags":
			case "doctor/group/list":
				// The doctor's patients and patient groups: none yet.
				accounts.session(call.data);
				return Accounts.list(new JSONArray());
			default:
				return null;
		}
	}
}
