package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

public class RadioCheckItem extends CheckItem {
	/**
	 * Constructor used to instantiate a RadioCheckItem object from a JSON object.
	 * 
	 * @param jo the root jsonObject
	 * @throws JSONException if error occurs when calling any method belongs to JSONArray/JSONObject
	 */
	public RadioCheckItem(JSONObject jo) throws JSONException {
		super(jo);	// Let super handle the rest.
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		// Built from scratch rather than from super.toJson, with period passed through
		// TreatFormat.encodeEveryCode.
		JSONObject jo = new JSONObject();
		jo.put("id", getId());
		jo.put("name", getName());
		jo.put("period", TreatFormat.encodeEveryCode(period));
		return jo;
	}
}
