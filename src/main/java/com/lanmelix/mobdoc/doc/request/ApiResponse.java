package com.lanmelix.mobdoc.doc.request;

/**
 * The same answer as com.lanmelix.mobdoc.doc.bean.ApiResponse, under the name the request package
 * uses.
 */
public class ApiResponse<T> extends com.lanmelix.mobdoc.doc.bean.ApiResponse<T> {

    public ApiResponse(int id, int code, String message, String cacheKey, String etag, T data) {
        super(id, code, message, cacheKey, etag, data);
    }
}
