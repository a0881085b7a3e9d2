/*
 * A list section whose items are each parsed as a PatientTask. Subclasses can override
 * createSimpleTask to build a different record type.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowTaskList extends ListSection {
	@Override
	protected CheckExamRecord parseItem(JSONObject itemJson)
			throws JSONException {
		return createSimpleTask(itemJson);
	}

	protected PatientTask createSimpleTask(JSONObject itemJson)
			throws JSONException {
		return new PatientTask(itemJson);
	}

	public FollowTaskList(JSONObject json) throws JSONException {
		super(json);
	}

}
