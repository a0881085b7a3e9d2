/*
 * Fetches the list of note categories with an empty body and parses each item into a
 * SwipeableNamedEntry.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SwipeableNamedEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取备忘录分类列表
 */

public class NoteCategoryListRequest extends JsonListRequest<SwipeableNamedEntry> {
    public NoteCategoryListRequest() {
        // The same true, true pair as the other list requests is forwarded to JsonListRequest.
        super(true, true);
    }

    /**
     * Nothing is added to the body: no filter and no page object.
     */
    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {

    }

    protected SwipeableNamedEntry parseNoteCategory(JSONObject jsonObject) throws JSONException {
        return new SwipeableNamedEntry(jsonObject);
    }

    @Override
    protected SwipeableNamedEntry parseItem(JSONObject jsonObject) throws JSONException {
        return parseNoteCategory(jsonObject);
    }

    @Override
    protected String getPath() {
        return "doctor/note-cat/list";
    }
}
