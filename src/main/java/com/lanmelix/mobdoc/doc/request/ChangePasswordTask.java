package com.lanmelix.mobdoc.doc.request;

/**
 * user/update-password
 * 找回密码: 设置新密码(请求编号 10)
 */
public class ChangePasswordTask extends UpdatePasswordRequest {

    public ChangePasswordTask(RequestContext context, RequestTag tag, ApiCallback<? super Void> callback,
                              String mobile, String password) {
        super(context, tag, null, mobile, password);
        addApiCallback(callback);
    }
}
