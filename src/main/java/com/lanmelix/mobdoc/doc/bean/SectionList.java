/*
 * Fills ListSection's record list with SectionItem objects: parseItem, called for each dataList
 * element, forwards to createItem.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目的列表. <br/>
 */
public class SectionList extends ListSection {

    public SectionList(JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * A subclass can override this to return a SectionItem subtype.
     */
    protected SectionItem createItem(JSONObject json) throws JSONException {
        return new SectionItem(json);
    }

    @Override
    protected CheckExamRecord parseItem(JSONObject json) throws JSONException {
        return createItem(json);
    }
}
