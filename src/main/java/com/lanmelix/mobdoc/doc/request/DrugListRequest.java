/*
 * Fetches the drug list, turning each item object into an OptionalDrug.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.OptionalDrug;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugListRequest extends BaseJsonRequest<OptionalDrug> {

    public DrugListRequest() {
        super(true, true);
    }

    @Override
    protected OptionalDrug parseItem(JSONObject json) throws JSONException {
        return new OptionalDrug(json);
    }

    @Override
    protected String getPath() {
        return "drugs/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }
}
