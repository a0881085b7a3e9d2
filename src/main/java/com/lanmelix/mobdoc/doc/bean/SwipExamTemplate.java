/*
 * An ExamTemplate parsed by the parent constructor, with canSwipe overridden to return true.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipExamTemplate extends ExamTemplate {

	public SwipExamTemplate(JSONObject jo) throws JSONException {
		super(jo);
	}

	@Override
	public boolean canSwipe() {
		return true;
	}
}
