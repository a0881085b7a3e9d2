/*
 * Renames a working team by sending its id and the new name to "doctor/working-team/update-name",
 * and parses no payload from the reply. getName returns the name that was sent, so holders of the
 * request can read it back.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWorkingTeamNameRequest extends BaseApiRequest<Void> {
    private int id;
    private String name;

    public UpdateWorkingTeamNameRequest(int id, String name,
                                        RequestContext errorListener,
                                        RequestTag lifecycleListener,
                                        ResponseListener<? super Void> successListener) {
        super(102, errorListener, lifecycleListener, successListener);
        this.id = id;
        this.name = name;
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
        return "doctor/working-team/update-name";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
        data.put("name", name);
    }

    public String getName() {
        return name;
    }
}
