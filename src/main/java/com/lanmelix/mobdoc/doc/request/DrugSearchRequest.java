/*
 * Runs a paged search by keyword, parsing each hit into a DrugResult. The keyword is written after
 * the base class's fields, and changing it through setKeyword resets the paging state.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugSearchRequest extends PagedListRequest<DrugResult> {

    private String keyword;

    public DrugSearchRequest(String keyword) {
        super(true, false);
        this.keyword = keyword;
    }

    @Override
    protected DrugResult parseItem(JSONObject json) throws JSONException {
        return new DrugResult(json);
    }

    @Override
    protected String getPath() {
        return "doctor/babaifang/search";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        data.put("keyword", keyword);
    }

    @Override
    protected JSONObject buildPayload() throws JSONException {
        // Adds nothing; it only delegates to the base payload.
        return super.buildPayload();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Resets the paging state kept by the base class so the new keyword does not continue the
        // old search's position.
        super.resetPage();
    }

    public String getKeyword() {
        return keyword;
    }
}
