/*
 * Fetches operation templates from doctor/operation-template/list as ImageItem objects.
 * parseObject and parseItem share parseTemplate as their only item builder, so an override there
 * applies to both. The request body stays empty.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationTemplateListRequest3 extends BaseJsonRequest<ImageItem> {

    public OperationTemplateListRequest3() {
        super(true, true);
    }

    @Override
    protected List<ImageItem> parseObject(JSONObject data) throws JSONException {
        return parseList(data);
    }

    @Override
    protected ImageItem parseItem(JSONObject data) throws JSONException {
        return parseTemplate(data);
    }

    protected ImageItem parseTemplate(JSONObject data) throws JSONException {
        return new ImageItem(data);
    }

    @Override
    protected List<ImageItem> parseList(JSONObject data) throws JSONException {
        JSONArray dataList = data.optJSONArray("dataList");
        final List<ImageItem> result;
        // A missing or empty dataList returns an empty list.
        if (dataList == null || dataList.length() < 1) {
            result = new ArrayList<ImageItem>(0);
        } else {
            // Only the first dataList element's "list" array is parsed. With two dataList
            // elements, the second is ignored. A non-object first element raises JSONException.
            JSONArray jsonDataList = dataList.getJSONObject(0).optJSONArray("list");
            int count = jsonDataList == null ? 0 : jsonDataList.length();
            result = new ArrayList<ImageItem>(count);
            if (jsonDataList != null) {
                for (int i = 0; i < jsonDataList.length(); i++) {
                    result.add(parseTemplate(jsonDataList.getJSONObject(i)));
                }
            }
        }
        return result;
    }

    @Override
    protected String getPath() {
        return "doctor/operation-template/list";
    }

    /**
     * The body gets no fields.
     */
    @Override
    public void fillData(JSONObject data) throws JSONException {

    }
}
