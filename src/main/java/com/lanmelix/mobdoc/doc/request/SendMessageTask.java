/*
 * Same invitation request, but success goes to an ApiCallback, which also gets the full answer,
 * instead of a ResponseListener.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/patient/invite
 * 给输入的手机号发送邀请短信(请求编号 91)
 */
public class SendMessageTask extends InvitePatientRequest {

    public SendMessageTask(DialogHost dialogHost, ProgressHost progressHost, ApiCallback<? super Void> callback,
                           String mobile) {
        super(dialogHost, progressHost, null, mobile);
        addApiCallback(callback);
    }
}
