/*
 * Accepts a paid patient by posting a payment order number and a patient id to the
 * "doctor/xinyi/patient/accept" path. A successful reply yields no data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认接诊
 */
public class AcceptPaidPatientRequest extends BaseApiRequest {

    private String paymentOrderNo;
    private int patientId;


    @Override
    protected Object parseObject(JSONObject data) throws JSONException {
        // Delegates to parseResult, so whatever BaseApiRequest does with the parsed object, it
        // gets null here.
        return parseResult(data);
    }

    public AcceptPaidPatientRequest(String paymentOrderNo, int patientId, RequestContext failureListener, RequestTag responseHandler,
                                    ResponseListener<? super Void> resultCallback) {
        super(126, failureListener, responseHandler, resultCallback);
        this.paymentOrderNo = paymentOrderNo;
        this.patientId = patientId;
    }

    /**
     * The reply body is never read, and callers receive null.
     */
    protected Void parseResult(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/xinyi/patient/accept";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Both values go in as given. With Android's org.json, a null paymentOrderNo removes the
        // key rather than sending a null value.
        data.put("paymentOrderNo", paymentOrderNo);
        data.put("patientId", patientId);
    }
}
