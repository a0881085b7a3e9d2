/*
 * Failure receiver called from BaseApiRequest.onStatus with the message and codes.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 请求失败的接收者(通常是发起请求的界面): 说明、状态码、请求编号和请求本身
 */
public interface RequestContext {
    void onFailure(String msg, int code, int requestCode, BaseApiRequest request);
}
