/*
 * Sends an invitation to a mobile number; it passes no RequestContext and registers the
 * ErrorListener afterwards to receive failures.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/patient/invite
 * 给输入的手机号发送邀请短信(请求编号 91)
 */
public class SendMessageRequest extends InvitePatientRequest {

    public SendMessageRequest(ErrorListener errorListener, PatientHost host, ResponseListener<? super Void> listener,
                              String mobile) {
        super(null, host, listener, mobile);
        addRequestErrorListener(errorListener);
    }
}
