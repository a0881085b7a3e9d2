/*
 * Success receiver with the result, request code and the BaseRequest.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 请求完成: 结果、请求编号和请求本身
 */
public interface OnRequestDoneListener<T> {
    void onRequestDone(T result, int requestCode, BaseRequest request);
}
