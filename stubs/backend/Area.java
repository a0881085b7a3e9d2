// Stand-in for the app's backend: one area of its paths, with the state it keeps in memory. Accounts
// serves the account paths first and then asks each area in turn (see Backend.start).
package backend;

import org.json.JSONException;

/**
 * An area's handle runs with the backend's state locked (on accounts); a public method that a
 * test calls locks it with synchronized (accounts).
 */
public abstract class Area {

	final Accounts accounts;

	Area(Accounts accounts) {
		this.accounts = accounts;
	}

	/** The answer's data, or null when the path is not one of this area's. */
	abstract Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException;
}
