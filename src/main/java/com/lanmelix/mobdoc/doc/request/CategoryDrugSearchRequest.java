/*
 * Reuses the keyword search but, when no keyword is set, sends a categoryId in place of the
 * keyword. The constructor starts with an empty keyword, so the category is used until a keyword
 * is set on the inherited request.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDrugSearchRequest extends DrugSearchRequest {

    private int categoryId;

    public CategoryDrugSearchRequest(int categoryId) {
        super("");
        this.categoryId = categoryId;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        // without a keyword, search by category instead
        if (TextUtils.isEmpty(getKeyword()) && categoryId > 0) {
            // The parent's keyword entry is dropped so only categoryId is sent; a categoryId of
            // zero or less keeps the empty keyword.
            data.remove("keyword");
            data.put("categoryId", categoryId);
        }
    }

    public int getCategoryId() {
        return categoryId;
    }
}
