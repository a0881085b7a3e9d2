/*
 * Fetches chemo templates from "doctor/chemo-template/list" with an empty request body and parses
 * them as PrescriptionItem objects. parseList reads only the first element of the top-level
 * "dataList" array. It builds one item per entry of that element's "list" array, through
 * parseTemplate, which subclasses may override.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChemoTemplateListRequest2 extends JsonListRequest<PrescriptionItem> {

    public ChemoTemplateListRequest2() {
        super(true, true);
    }

    @Override
    protected PrescriptionItem parseItem(JSONObject object) throws JSONException {
        return parseTemplate(object);
    }

    protected PrescriptionItem parseTemplate(JSONObject object) throws JSONException {
        return new PrescriptionItem(object);
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-template/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }

    @Override
    protected List<PrescriptionItem> parseList(JSONObject root) throws JSONException {
        final JSONArray dataArray = root.optJSONArray("dataList");
        final List<PrescriptionItem> list;
        // Only dataList[0] is read, and a missing or empty dataList gives an empty list. For
        // example, [{list:[a,b]},{list:[c]}] yields two items, a and b.
        if (dataArray != null && dataArray.length() >= 1) {
            final JSONObject object = dataArray.getJSONObject(0);
            final JSONArray jsonArray = object.optJSONArray("list");
            // The capacity matches the "list" length. A first entry with no "list" key still
            // produces an empty list, never null.
            list = new ArrayList<>(jsonArray == null ? 0 : jsonArray.length());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException when an element of "list" is not an
                    // object, which fails the whole parse.
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(parseTemplate(jsonObject));
                }
            }
        } else {
            list = new ArrayList<>(0);
        }
        return list;
    }
}
