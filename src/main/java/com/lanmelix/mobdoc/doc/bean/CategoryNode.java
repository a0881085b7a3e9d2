/*
 * Parses a category and its subcategories from JSON, turning each element of the children array
 * into a SubCategory in array order.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNode implements Entity {
	private int id;
	private String categoryName;

	private List<SubCategory> children;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return categoryName;
	}

	public List<SubCategory> getChildren() {
		return children;
	}

	public CategoryNode(JSONObject itemJson) throws JSONException {
		id = itemJson.optInt("id", 0);
		categoryName = itemJson.optString("categoryName", "");

		JSONArray childrenArray = itemJson.optJSONArray("children");
		// A missing children array yields an empty list rather than null, so getChildren always
		// returns a list, sized to the array length when there is one.
		int childrenSize = (childrenArray == null ? 0 : childrenArray.length());
		children = new ArrayList<SubCategory>(childrenSize);

		JSONObject childJson;
		for (int i = 0; i < childrenSize; i++) {
			childJson = childrenArray.optJSONObject(i);
			children.add(new SubCategory(childJson));
		}
	}

}
