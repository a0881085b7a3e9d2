/*
 * Accepts a patient's 心意 by reusing AcceptPaidPatientRequest unchanged; the constructor passes
 * every argument straight through.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/xinyi/patient/accept
 * 接受患者的心意(请求编号 126, 与 AcceptPaidPatientRequest 相同)
 */
public class AcceptXinyiRequest extends AcceptPaidPatientRequest {

    public AcceptXinyiRequest(String paymentOrderNo, int patientId, RequestContext context, RequestTag tag,
                              ResponseListener<? super Void> listener) {
        super(paymentOrderNo, patientId, context, tag, listener);
    }
}
