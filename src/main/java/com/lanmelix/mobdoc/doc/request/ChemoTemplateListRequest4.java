/*
 * Fetches chemo templates from doctor/chemo-template/list and turns the reply into ArticleItem
 * objects. parseObject and parseItem both route to parseTemplate, the one place that builds an
 * item, so overriding it changes every path. No extra parameters are sent.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ArticleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChemoTemplateListRequest4 extends BaseJsonRequest<ArticleItem> {

    public ChemoTemplateListRequest4() {
        super(true, true);
    }

    @Override
    protected List<ArticleItem> parseObject(JSONObject data) throws JSONException {
        return parseList(data);
    }

    @Override
    protected ArticleItem parseItem(JSONObject data) throws JSONException {
        return parseTemplate(data);
    }

    protected ArticleItem parseTemplate(JSONObject data) throws JSONException {
        return new ArticleItem(data);
    }

    @Override
    protected List<ArticleItem> parseList(JSONObject data) throws JSONException {
        JSONArray dataList = data.optJSONArray("dataList");
        final List<ArticleItem> result;
        // A missing or empty dataList gives an empty list rather than an error.
        if (dataList == null || dataList.length() < 1) {
            result = new ArrayList<ArticleItem>(0);
        } else {
            // Only the first dataList entry is read: {"dataList":[{"list":[a,b]},{"list":[c]}]}
            // yields items for a and b, and c is ignored; getJSONObject throws JSONException if
            // that first entry is not an object.
            JSONArray jsonDataList = dataList.getJSONObject(0).optJSONArray("list");
            int count = jsonDataList == null ? 0 : jsonDataList.length();
            result = new ArrayList<ArticleItem>(count);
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
        return "doctor/chemo-template/list";
    }

    /**
     * Adds nothing to the request body.
     */
    @Override
    public void fillData(JSONObject data) throws JSONException {

    }
}
