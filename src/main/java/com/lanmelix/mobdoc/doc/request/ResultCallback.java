/*
 * Result listener whose default method casts the BaseApiRequest to ApiRequest and forwards it, so
 * implementors write only the ApiRequest overload.
 */
package com.lanmelix.mobdoc.doc.request;

public interface ResultCallback<T> extends ResponseListener<T> {
    void onResult(T data, int errorCode, ApiRequest request);

    @Override
    default void onResult(T data, int errorCode, BaseApiRequest request) {
        onResult(data, errorCode, (ApiRequest) request);
    }
}
