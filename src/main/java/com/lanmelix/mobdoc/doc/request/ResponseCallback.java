/*
 * The default onResult forwards every call to onRequestSucceeded, so implementers write only the
 * older-style method.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 旧式成功回调: 结果、请求编号和请求本身
 */
public interface ResponseCallback<T> extends ResponseListener<T> {
    void onRequestSucceeded(T data, int requestCode, RequestError request);

    @Override
    default void onResult(T data, int requestCode, BaseApiRequest request) {
        onRequestSucceeded(data, requestCode, request);
    }
}
