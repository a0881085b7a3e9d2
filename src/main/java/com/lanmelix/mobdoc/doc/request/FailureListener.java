package com.lanmelix.mobdoc.doc.request;

/**
 * Called on failure with the message, code, sub-code and the failing request.
 */
public interface FailureListener {
    void onFailure(String msg, int code, int subCode, ApiRequest request);
}
