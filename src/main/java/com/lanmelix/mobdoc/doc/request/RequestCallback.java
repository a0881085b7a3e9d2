package com.lanmelix.mobdoc.doc.request;

/**
 * The response callback of GenericJsonRequest, under the name the request classes implement.
 */
public interface RequestCallback<T> extends GenericJsonRequest.RequestCallback<T> {
}
