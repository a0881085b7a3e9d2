/*
 * Saves a named drug to "doctor/drugs/save" and parses the reply into an OptionalDrug for the
 * listener. Only the name is posted.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.OptionalDrug;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionalDrugSaveRequest extends BaseApiRequest {

    private String name;

    public OptionalDrugSaveRequest(String name, RequestContext context,
                                   ResponseListener<? super OptionalDrug> listener) {
        // Tag-less constructor; it passes null as the request tag.
        this(name, context, null, listener);
    }

    public OptionalDrugSaveRequest(String name, RequestContext context,
                                   RequestTag tag, ResponseListener<? super OptionalDrug> listener) {
        super(75, context, tag, listener);
        this.name = name;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseDrug(json);
    }

    protected OptionalDrug parseDrug(JSONObject json) throws JSONException {
        // The entire reply JSON is given to OptionalDrug to read.
        return new OptionalDrug(json);
    }

    @Override
    protected String getPath() {
        return "doctor/drugs/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("name", name);
    }
}
