/*
 * Paged drug search filtered by type id and keyword for one staff id. updateFilter replaces the
 * filters and resets paging, and fillData adds them on top of the paged parent's fields.
 */
package com.talmedor.doctor.api;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.talmedor.doctor.bean.DrugInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugSearchRequest2 extends PagedListRequest<DrugInfo> {
    private String typeId;
    private String keyword;
    private String staffId;

    public DrugSearchRequest2(String typeId, String staffId) {
        super(true, true);
        this.typeId = typeId;
        this.staffId = staffId;
        keyword = "";
    }

    @Override
    protected DrugInfo parseItem(JSONObject jsonObject) throws JSONException {
        return parseDrug(jsonObject);
    }

    @Override
    protected String getPath() {
        return "zhjk/drug/search";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The parent's paging fields go in first, and the filters below are added to the same
        // object.
        super.fillData(json);
        // An empty or null filter is left out entirely, so the body has no typeId or search key
        // for it.
        if (!TextUtils.isEmpty(typeId)) {
            json.put("typeId", typeId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            json.put("search", keyword);
        }
        // staffId is put even when it is empty; InquiryDrugSearchRequest removes it after this
        // call.
        json.put("staffId", staffId);
    }

    protected DrugInfo parseDrug(JSONObject jsonObject) throws JSONException {
        return new DrugInfo(jsonObject);
    }

    public void updateFilter(String typeId, String keyword) {
        this.typeId = typeId;
        this.keyword = keyword;
        // Both filters are stored before resetPage runs, so any load that follows uses the new
        // values.
        super.resetPage();
    }
}
