/*
 * Sends new experience text to "doctor/update-experience" and expects no payload back, so
 * parseObject always yields null. The text is kept in a field and exposed through getExperience,
 * so holders of the request can read back the value it sent.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateExperienceRequest extends BaseApiRequest<Void> {
    private String experience;

    public UpdateExperienceRequest(String experience, RequestContext errorListener,
                                   RequestTag lifecycleListener,
                                   ResponseListener<? super Void> successListener) {
        super(119, errorListener, lifecycleListener, successListener);
        this.experience = experience;
    }

    @Override
    protected Void parseObject(JSONObject root) throws JSONException {
        return parseResult(root);
    }

    protected Void parseResult(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/update-experience";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("experience", experience);
    }

    public String getExperience() {
        return experience;
    }
}
