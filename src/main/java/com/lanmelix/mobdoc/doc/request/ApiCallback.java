/*
 * Success callback getting the result, request code and whole server answer.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 成功回调: 结果、请求编号和服务器的完整应答
 */
public interface ApiCallback<T> {
    void onApiResult(T result, int requestCode, ApiResponse response);
}
