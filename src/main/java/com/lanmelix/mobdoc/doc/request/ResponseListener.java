/*
 * Success receiver given the parsed data, the request code and the request.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 请求成功的接收者: 解析后的数据、请求编号和请求本身
 */
public interface ResponseListener<T> {
    void onResult(T data, int requestCode, BaseApiRequest request);
}
