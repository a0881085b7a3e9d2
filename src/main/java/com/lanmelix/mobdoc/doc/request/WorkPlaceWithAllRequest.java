/*
 * Builds on WorkPlaceOptionRequest by placing an extra entry ahead of the parsed work places. That
 * entry has id -1 and is built from the department and hospital in the UserProfile returned by
 * getUserInfo.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo2;
import com.lanmelix.mobdoc.doc.bean.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlaceWithAllRequest extends WorkPlaceOptionRequest {

	@Override
	protected List parseObject(JSONObject object) throws JSONException {
		return parseList(object);
	}

	@Override
	protected List<DepartmentInfo2> parseList(JSONObject object) throws JSONException {
		final List<DepartmentInfo2> parsed = super.parseList(object);
		// The list is sized for the parsed entries plus the one added entry; two parsed work
		// places give a result of three, with the profile-based entry at index 0.
		List<DepartmentInfo2> result = new ArrayList<DepartmentInfo2>(parsed.size() + 1);
		AppManager app = AppManager.initImageLoader();
		UserProfile profile = app.registerListeners().getUserInfo();
		result.add(new DepartmentInfo2(-1, profile.getDepartmentId(), profile.getDepartment(),
				profile.getHospitalId(), profile.getHospital()));
		result.addAll(parsed);
		return result;
	}

}
