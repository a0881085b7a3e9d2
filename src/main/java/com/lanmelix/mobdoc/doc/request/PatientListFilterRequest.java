/*
 * Reuses ConsultationListRequest's body, but replaces its "my" entry with sort and filter values.
 * The setters can change these between runs.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientListFilterRequest extends ConsultationListRequest {
    private int sort, filter;

    public PatientListFilterRequest(int sort, int filter) {
        super(false);
        this.sort = sort;
        this.filter = filter;
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        super.fillData(jsonObject);
        // "my" is removed after the parent fills the body, so this request never sends it,
        // whatever the parent put there.
        jsonObject.remove("my");
        jsonObject.put("sort", sort);
        jsonObject.put("filter", filter);
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * 丢弃缓存的结果, 换了排序或筛选后刷新不会拿到旧数据
     */
    public void invalidateCache() {
        clearCache();
    }
}
