package com.lanmelix.mobdoc.doc.request;

/**
 * The response callback of GenericJsonRequest, for classes that import it from this package.
 */
public interface ResponseCallback<T> extends GenericJsonRequest.ResponseCallback<T> {
}
