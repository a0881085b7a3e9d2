package com.lanmelix.mobdoc.doc.request;

/**
 * Receives parsed data together with the error code and the originating request.
 */
public interface ResultCallback<T> {
    void onResult(T data, int errorCode, ApiRequest request);
}
