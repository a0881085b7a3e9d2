/*
 * Loads custom templates as one flat list of SelectableItem. The reply's "dataList" holds groups,
 * each with its own "list" array. parseList walks every group in order and appends each entry, so
 * the grouping is lost. No body fields are sent.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SelectableItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 自定义模板列表
 */
public class CustomTemplateListRequest extends BaseJsonRequest<SelectableItem> {

    public CustomTemplateListRequest() {
        // The cast makes the null argument select the DataConsumer overload.
        this((DataConsumer<List<SelectableItem>>) null);
    }

    public CustomTemplateListRequest(DataConsumer<List<SelectableItem>> listener) {
        super(true, true);
        addListener(listener);
    }

    @Override
    protected List<SelectableItem> parseObject(JSONObject json) throws JSONException {
        return parseList(json);
    }

    @Override
    protected String getPath() {
        return "doctor/custom-template/list";
    }

    @Override
    protected SelectableItem parseItem(JSONObject json) throws JSONException {
        return parseTemplate(json);
    }

    /**
     * Both parseItem and parseList build their items here, so overriding this method changes both
     * paths.
     */
    protected SelectableItem parseTemplate(JSONObject item) throws JSONException {
        return new SelectableItem(item);
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
    }

    @Override
    protected List<SelectableItem> parseList(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("dataList");
        List<SelectableItem> items = new ArrayList<SelectableItem>();
        // A missing or empty dataList gives an empty list, never null.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject groupObj = array.optJSONObject(i);
                // Non-object groups and groups without "list" are skipped. For example, groups
                // holding 2 entries, no list and 3 entries give 5 items.
                if (groupObj == null) {
                    continue;
                }
                JSONArray list = groupObj.optJSONArray("list");
                if (list == null) {
                    continue;
                }
                int size = list.length();
                for (int j = 0; j < size; j++) {
                    // Entries are not checked; optJSONObject yields null for a non-object entry,
                    // and that null is passed straight to parseTemplate.
                    items.add(parseTemplate(list.optJSONObject(j)));
                }
            }
        }
        return items;
    }

}
