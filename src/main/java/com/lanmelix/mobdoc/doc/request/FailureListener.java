package com.lanmelix.mobdoc.doc.request;

/**
 * Called on failure with the message, code, sub-code and the failing request.
 */
public interface FailureListener extends RequestContext {
    void onFailure(String msg, int code, int subCode, ApiRequest request);

    /**
     * Every BaseApiRequest is an ApiRequest, so the request is handed on as one.
     */
    @Override
    default void onFailure(String msg, int code, int subCode, BaseApiRequest request) {
        onFailure(msg, code, subCode, (ApiRequest) request);
    }
}
