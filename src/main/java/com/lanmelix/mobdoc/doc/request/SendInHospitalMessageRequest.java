/*
 * Posts to doctor/in-hospital/patient/send-message with only an id; the reply body is ignored and
 * the result is null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SendInHospitalMessageRequest extends BaseApiRequest<Void> {

    /**
     * Filled from the constructor's planId argument and sent as id.
     */
    private int inHospitalId;

    public SendInHospitalMessageRequest(int planId, RequestContext context, ResponseListener<? super Void> listener) {
        this(planId, context, null, listener);
    }

    public SendInHospitalMessageRequest(int planId,
                                        RequestContext context, RequestTag tag,
                                        ResponseListener listener) {
        // This constructor takes a raw ResponseListener, so the typed listener from the
        // three-argument constructor passes through unchecked.
        super(130, context, tag, listener);
        this.inHospitalId = planId;
    }

    @Override
    protected Void parseObject(JSONObject data) throws JSONException {
        return parseResponse(data);
    }

    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/send-message";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", inHospitalId);
    }

}
