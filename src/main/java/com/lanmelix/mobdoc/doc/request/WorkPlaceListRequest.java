/*
 * Fetches work places and parses them itself, reading the "dataList" array directly into
 * DepartmentInfo2 objects rather than going through an item parser. fillData sends the id taken
 * from AppManager.initImageLoader().registerListeners().
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlaceListRequest extends BaseApiRequest {

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parseWorkPlaces(object);
	}

	public WorkPlaceListRequest(ResponseListener<? super List<DepartmentInfo2>> listener) {
		this(null, null, listener);
	}

	public WorkPlaceListRequest(RequestContext context, RequestTag tag,
			ResponseListener<? super List<DepartmentInfo2>> listener) {
		super(313, context, tag, listener, true, true);
	}

	protected List<DepartmentInfo2> parseWorkPlaces(JSONObject object) throws JSONException {
		JSONArray array = object.optJSONArray("dataList");
		// A missing dataList gives an empty list. Otherwise each array entry becomes one element,
		// so three entries give three DepartmentInfo2 objects, in array order.
		int count = array == null ? 0 : array.length();
		List<DepartmentInfo2> result = new ArrayList<DepartmentInfo2>(count);
		for (int i = 0; i < count; i++) {
			JSONObject item = array.optJSONObject(i);
			result.add(new DepartmentInfo2(item));
		}
		return result;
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
