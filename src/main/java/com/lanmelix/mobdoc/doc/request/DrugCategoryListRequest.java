/*
 * List request for the category tree: each item of the answer becomes a CategoryNode built from
 * its JSON, and the path is fixed.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CategoryNode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the category tree. No parameters are sent.
 */
public class DrugCategoryListRequest extends BaseJsonRequest<CategoryNode> {

    public DrugCategoryListRequest() {
        // Passes true for both shouldCache and shouldNotify.
        super(true, true);
    }

    @Override
    protected CategoryNode parseItem(JSONObject json) throws JSONException {
        return new CategoryNode(json);
    }

    @Override
    protected String getPath() {
        return "doctor/babaifang/get-category";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }
}
