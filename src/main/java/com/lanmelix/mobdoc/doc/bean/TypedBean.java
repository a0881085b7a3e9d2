/*
 * Extends a ListSection whose items are parsed as TreatBean objects, and adds a type read from
 * JSON that defaults to 0.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedBean extends ListSection {

    private int type;

    @Override
    protected CheckExamRecord parseItem(JSONObject jsonObj) throws JSONException {
        return buildTreatBean(jsonObj);
    }

    public TypedBean(JSONObject jsonObj) throws JSONException {
        super(jsonObj);

        this.type =  jsonObj.optInt("type", 0);
    }

    /**
     * Subclasses can override this hook to parse items into another TreatBean subtype.
     */
    protected TreatBean buildTreatBean(JSONObject jsonObj) throws JSONException {
        return new TreatBean(jsonObj);
    }

    public int getType() {
        return type;
    }
}
