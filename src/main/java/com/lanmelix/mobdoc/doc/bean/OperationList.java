/*
 * A list section whose items are parsed as OperationItem objects. parseItem hands each JSON item
 * to createOperation, which a subclass can override to build a different OperationItem.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationList extends ListSection {
    public OperationList(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    protected CheckExamRecord parseItem(JSONObject json) throws JSONException {
        return createOperation(json);
    }

    protected OperationItem createOperation(JSONObject json) throws JSONException {
        return new OperationItem(json);
    }

}
