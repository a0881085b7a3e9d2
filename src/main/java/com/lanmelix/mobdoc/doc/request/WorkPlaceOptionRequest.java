/*
 * Calls the same work-place endpoint with the same id as WorkPlaceListRequest, but parses through
 * the BaseJsonRequest item path, turning each item into a DepartmentInfo2 via parseWorkPlace.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlaceOptionRequest extends BaseJsonRequest<DepartmentInfo2> {
	@Override
	protected DepartmentInfo2 parseItem(JSONObject object) throws JSONException {
		return parseWorkPlace(object);
	}

	public WorkPlaceOptionRequest() {
		super(true, true);
	}

	protected DepartmentInfo2 parseWorkPlace(JSONObject object) throws JSONException {
		return new DepartmentInfo2(object);
	}

	@Override
	protected String getPath() {
		return "ddys/doctor/get-work-place-list";
	}

	@Override
	public void fillData(JSONObject object) throws JSONException {
		AppManager app = AppManager.initImageLoader();
		object.put("id", app.registerListeners().getId());
	}
}
