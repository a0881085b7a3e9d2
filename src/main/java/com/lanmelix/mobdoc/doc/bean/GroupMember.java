/*
 * A TeamDoctor read from JSON in the same way, with nothing added.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者协作团队(分组)里的医生, 显示在患者卡片上.
 */
public class GroupMember extends TeamDoctor {

	public GroupMember(JSONObject jo) throws JSONException {
		super(jo);
	}
}
