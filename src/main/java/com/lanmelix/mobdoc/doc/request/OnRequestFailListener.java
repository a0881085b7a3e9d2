/*
 * Failure receiver with message, status code, request code and BaseRequest.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 请求失败: 说明、状态码、请求编号和请求本身
 */
public interface OnRequestFailListener {
    void onFailure(String msg, int code, int requestCode, BaseRequest request);
}
