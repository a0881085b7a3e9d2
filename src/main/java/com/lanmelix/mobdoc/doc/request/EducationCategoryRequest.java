/*
 * Fetches the list of education categories with an empty body and builds a CategoryItem from each
 * list item; SubCategoryRequest reuses this parsing with its own path and body.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CategoryItem;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationCategoryRequest extends JsonListRequest<CategoryItem> {

    public EducationCategoryRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "education/list-category";
    }

    @Override
    protected CategoryItem parseItem(JSONObject object) throws JSONException {
        return parseCategory(object);
    }

    /**
     * Left empty so the body carries no fields of its own; subclasses override it to add theirs.
     */
    @Override
    public void fillData(JSONObject object) throws JSONException {
    }

    protected CategoryItem parseCategory(JSONObject jo) throws JSONException {
        return new CategoryItem(jo);
    }
}
