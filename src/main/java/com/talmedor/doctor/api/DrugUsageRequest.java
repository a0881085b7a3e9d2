/*
 * Fetches the usage text for one drug in a given scene. fillData sends drugId and scene, and
 * parseObject returns the response's usage string.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugUsageRequest extends BaseApiRequest {
    private String drugId;
    private String scene;

    public DrugUsageRequest(String drugId, String scene, ResponseListener<? super String> responseListener) {
        // Convenience form that passes no context and no tag.
        this(drugId, scene, null, null, responseListener);
    }

    public DrugUsageRequest(String drugId, String scene, RequestContext context, RequestTag tag,
                            ResponseListener<? super String> responseListener) {
        super(2017, context, tag, responseListener, true, true);
        this.drugId = drugId;
        this.scene = scene;
    }

    protected String parseUsage(JSONObject data) throws JSONException {
        // Falls back to an empty string when usage is absent, so the result is never a Java null.
        return data.optString("usage", "");
    }

    @Override
    protected String getPath() {
        return "zhjk/drug/get-usage";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("drugId", drugId);
        json.put("scene", scene);
    }

    @Override
    protected String parseObject(JSONObject data) throws JSONException {
        return parseUsage(data);
    }
}
