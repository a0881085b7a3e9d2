/*
 * Sends new good-at text to "doctor/update-good-at" and parses no payload, so parseObject always
 * yields null. The text stays in a field and getGoodAt returns it, so holders of the request can
 * read back the value it sent.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGoodAtRequest extends BaseApiRequest<Void> {
    private String goodAt;

    public UpdateGoodAtRequest(String goodAt,
                               RequestContext errorListener,
                               RequestTag lifecycleListener,
                               ResponseListener<? super Void> successListener) {
        super(120, errorListener, lifecycleListener, successListener);
        this.goodAt = goodAt;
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
        return "doctor/update-good-at";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("goodAt", goodAt);
    }

    public String getGoodAt() {
        return goodAt;
    }
}
