/*
 * Fetches the full disease list and parses each item into a Disease. fillData adds nothing, so the
 * request carries no parameters of its own.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Disease;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseListRequest extends BaseJsonRequest<Disease> {

    public DiseaseListRequest() {
        super(true, true);
    }

    @Override
    protected Disease parseItem(JSONObject json) throws JSONException {
        return new Disease(json);
    }

    @Override
    protected String getPath() {
        return "disease/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }
}
