/*
 * Fetches a status string for one payment order and patient, sending both in the body and
 * returning the reply's status field.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class XinyiDetailRequest extends BaseApiRequest<String> {

    private String paymentOrderNo;
    private int patientId;

    /**
     * Shorter form that passes no RequestTag.
     */
    public XinyiDetailRequest(String orderNo, int patientId, RequestContext fl, ResponseListener<? super String> s) {
        this(orderNo, patientId, fl, null, s);
    }

    public XinyiDetailRequest(String orderNo, int patientId, RequestContext fl,
                              RequestTag rh, ResponseListener<? super String> s) {
        super(127, fl, rh, s, true, true);
        paymentOrderNo = orderNo;
        this.patientId = patientId;
    }

    @Override
    protected String getPath() {
        return "doctor/xinyi/patient/get-details";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // A null order number removes the key under org.json's put, so only patientId is sent.
        object.put("paymentOrderNo", paymentOrderNo);
        object.put("patientId", patientId);
    }

    @Override
    protected String parseObject(JSONObject response) throws JSONException {
        return parseStatus(response);
    }

    /**
     * Falls back to an empty string when status is absent, so callers get a non-null value.
     */
    protected String parseStatus(JSONObject jo) throws JSONException {
        return jo.optString("status", "");
    }
}
