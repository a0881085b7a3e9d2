/*
 * Pages through the education items of one category, adding categoryId to the body the paged base
 * builds and parsing each item into an Education.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Education;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationByCategoryRequest extends PagedListRequest<Education> {

    private int categoryId;

    /**
     * Leaves categoryId at 0, so the body then carries categoryId 0.
     */
    public EducationByCategoryRequest() {
        super(true, true);
    }

    public EducationByCategoryRequest(int category) {
        super(true, true);
        categoryId = category;
    }

    @Override
    protected Education parseItem(JSONObject object) throws JSONException {
        return parseEducation(object);
    }

    @Override
    protected String getPath() {
        return "education/find-by-category";
    }

    protected Education parseEducation(JSONObject object) throws JSONException {
        return new Education(object);
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // The base fillData runs first so its own fields stay in the body alongside categoryId.
        super.fillData(object);
        object.put("categoryId", categoryId);
    }
}
