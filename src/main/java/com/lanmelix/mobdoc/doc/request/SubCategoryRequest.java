/*
 * Lists the sub-categories of one education category, reusing the category parsing with its own
 * path and a body holding only categoryId.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryRequest extends EducationCategoryRequest {

    private int categoryId;

    public SubCategoryRequest(int cid) {
        categoryId = cid;
    }

    @Override
    protected String getPath() {
        return "education/list-sub-category";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("categoryId", categoryId);
    }
}
