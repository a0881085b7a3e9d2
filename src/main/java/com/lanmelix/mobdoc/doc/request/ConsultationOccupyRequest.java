/*
 * Asks whether a pharmacy consultation is open and occupies it (API 156). It sends the
 * consultation id and turns the reply into a Boolean for the listener; the short constructor
 * passes a null context and tag.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查会商是否开放，并占用会商
 * API-156
 *
 */
public class ConsultationOccupyRequest extends BaseApiRequest {

    private int consultationId;

    public ConsultationOccupyRequest(int consultationId, ResponseListener<? super Boolean> listener) {
        this(consultationId, null, null, listener);
    }

    public ConsultationOccupyRequest(int consultationId, RequestContext context
            , RequestTag tag, ResponseListener<? super Boolean> listener) {
        super(156, context, tag, listener);
        this.consultationId = consultationId;
    }

    @Override
    protected String getPath() {
        return "doctor/pharmacy-consultation/is-open-and-occupy";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        params.put("consultationId", consultationId);
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseOpenResult(jsonObject);
    }

    protected Boolean parseOpenResult(JSONObject jsonObject) throws JSONException {
        // Only a "result" equal to 1 gives true; 0, any other number or a missing field gives
        // false.
        return jsonObject.optInt("result", 0) == 1;
    }
}
