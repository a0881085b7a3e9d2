/*
 * Fetches the checking-item list without request parameters; each item object becomes a CheckItem
 * through parseCheckItem, which a subclass can override to change how items are built.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckItemListRequest extends BaseJsonRequest<CheckItem> {

    public CheckItemListRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "checking-item/list";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {

    }

    @Override
    protected CheckItem parseItem(JSONObject json) throws JSONException {
        return parseCheckItem(json);
    }

    protected CheckItem parseCheckItem(JSONObject json) throws JSONException {
        return new CheckItem(json);
    }
}
