package com.lanmelix.mobdoc.doc.request;

/**
 * validate-code/validate
 * 找回密码: 校验手机验证码(请求编号 51)
 */
public class VerifyCodeTask extends ValidateCodeRequest {

    public VerifyCodeTask(RequestContext context, RequestTag tag, ApiCallback<? super Void> callback,
                          String mobile, String validateCode) {
        super(context, tag, null, mobile, validateCode);
        addApiCallback(callback);
    }
}
