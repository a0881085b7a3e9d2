/*
 * Receiver of request start and finish, each with its request code.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 请求开始与结束(带请求编号)
 */
public interface LoadingCallback {
    void onRequestStart(int requestCode);

    void onRequestFinished(int requestCode, RequestError request);
}
