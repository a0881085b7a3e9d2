/*
 * Fetches one custom treatment template by id and turns the reply's nested template object into a
 * TreatPlan.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatPlan;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTemplateRequest extends BaseApiRequest<TreatPlan> {

    /**
     * Sent to the server under the key "id", not "templateId".
     */
    private int templateId;

    public CustomTemplateRequest(RequestContext fl,
                                 RequestTag rh,
                                 ResponseListener<? super TreatPlan> s,
                                 int templateId) {
        super(83, fl, rh, s, true, true);
        this.templateId = templateId;
    }

    @Override
    protected String getPath() {
        return "doctor/custom-template/get";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("id", templateId);
    }

    @Override
    protected TreatPlan parseObject(JSONObject response) throws JSONException {
        return parseTemplate(response);
    }

    /**
     * optJSONObject returns null for a missing or non-object template, and that null is passed
     * straight to the TreatPlan constructor.
     */
    protected TreatPlan parseTemplate(JSONObject jo) throws JSONException {
        JSONObject jPlan = jo.optJSONObject("template");
        return new TreatPlan(jPlan);
    }
}
