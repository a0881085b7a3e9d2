package com.lanmelix.mobdoc.doc.request;

/**
 * onCode gets a response code; onError gets an error code plus the request that produced it.
 */
public interface ResponseHandler {
    void onCode(int code);

    void onError(int errorCode, ApiRequest request);
}
