package com.lanmelix.mobdoc.doc.request;

/**
 * user/create-forget-pwd-code
 * 找回密码: 向手机发送验证码(请求编号 52)
 */
public class SendCodeTask extends ForgetPwdCodeRequest {

    public SendCodeTask(String mobile, RequestContext context, RequestTag tag, ApiCallback<? super Void> callback) {
        super(mobile, context, tag, null);
        addApiCallback(callback);
    }
}
