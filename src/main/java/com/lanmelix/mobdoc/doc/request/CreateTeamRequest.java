/*
 * Creates a working team under API version "v2/" from a name and a doctorIds string. The new
 * team's id is parsed from the reply as an Integer for the listener.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTeamRequest extends BaseApiRequest {

    private String name;
    private String doctorIds;

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    public CreateTeamRequest(RequestContext context, RequestTag tag, ResponseListener<? super Integer> listener,
            String name, String doctorIds) {
        super(118, context, tag, listener, false, false);
        this.name = name;
        this.doctorIds = doctorIds;
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    protected Integer parseBody(JSONObject json) throws JSONException {
        // Returns 0 when the reply has no numeric "id".
        return json.optInt("id", 0);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/create";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // doctorIds is sent exactly as given; its format is not checked here.
        json.put("doctorIds", doctorIds);
        json.put("name", name);
    }

    public String getName() {
        return name;
    }

}
