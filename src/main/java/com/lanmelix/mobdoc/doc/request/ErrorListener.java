/*
 * Failure receiver told the message, status code, request code and request.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 旧式失败回调: 说明、状态码、请求编号和请求本身
 */
public interface ErrorListener {
    void onRequestError(String msg, int code, int requestCode, RequestError request);
}
