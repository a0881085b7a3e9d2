/*
 * Handler for response codes and errors. Its default method forwards RequestTag's BaseApiRequest
 * error callback to the ApiRequest overload by casting.
 */
package com.lanmelix.mobdoc.doc.request;

public interface ResponseHandler extends RequestTag {
    void onCode(int code);

    void onError(int errorCode, ApiRequest request);

    @Override
    default void onError(int errorCode, BaseApiRequest request) {
        onError(errorCode, (ApiRequest) request);
    }
}
