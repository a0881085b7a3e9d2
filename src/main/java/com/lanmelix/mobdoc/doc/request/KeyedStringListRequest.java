/*
 * Marked deprecated; fetches a list of plain strings for a given key. parseItem is a stub
 * returning null, because parseList is overridden to read the dataList array directly.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class KeyedStringListRequest extends BaseJsonRequest<String> {

    private String key;

    public KeyedStringListRequest(String key) {
        super(true, true);
        this.key = key;
    }

    @Override
    @Deprecated
    protected String parseItem(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected List<String> parseList(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("dataList");
        // A missing dataList gives an empty list; when present, the capacity matches the array
        // length.
        List<String> list = new ArrayList<>(array == null ? 0 : array.length());
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns each entry into a string, so a number 3 becomes "3".
                list.add(array.optString(i));
            }
        }
        return list;
    }

    @Override
    protected String getPath() {
        return "";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("key", key);
    }
}
