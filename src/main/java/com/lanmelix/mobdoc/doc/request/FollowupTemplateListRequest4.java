/*
 * Fetches follow-up templates from doctor/followup-template/list and builds VideoItem objects from
 * the reply. Both parseObject and parseItem end in parseTemplate, so that single method decides
 * how each item is made. The body carries no parameters.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowupTemplateListRequest4 extends BaseJsonRequest<VideoItem> {

    public FollowupTemplateListRequest4() {
        super(true, true);
    }

    @Override
    protected List<VideoItem> parseObject(JSONObject data) throws JSONException {
        return parseList(data);
    }

    @Override
    protected VideoItem parseItem(JSONObject data) throws JSONException {
        return parseTemplate(data);
    }

    protected VideoItem parseTemplate(JSONObject data) throws JSONException {
        return new VideoItem(data);
    }

    @Override
    protected List<VideoItem> parseList(JSONObject data) throws JSONException {
        JSONArray dataList = data.optJSONArray("dataList");
        final List<VideoItem> result;
        // When dataList is absent or has no entries, the result is an empty list.
        if (dataList == null || dataList.length() < 1) {
            result = new ArrayList<VideoItem>(0);
        } else {
            // Items come only from the "list" array of the first dataList entry; later entries are
            // skipped. A first entry that is not an object throws JSONException, and a missing
            // "list" gives an empty result.
            JSONArray jsonDataList = dataList.getJSONObject(0).optJSONArray("list");
            int count = jsonDataList == null ? 0 : jsonDataList.length();
            result = new ArrayList<VideoItem>(count);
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
        return "doctor/followup-template/list";
    }

    /**
     * No parameters are written to the body.
     */
    @Override
    public void fillData(JSONObject data) throws JSONException {

    }
}
