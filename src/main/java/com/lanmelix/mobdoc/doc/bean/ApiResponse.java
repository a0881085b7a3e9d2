/*
 * Carries one parsed server reply: the request id, the state code and message, the payload and the
 * etag, plus the cache key of the request that produced it. All values are set in the constructor
 * and only read afterwards.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 服务器应答: {id, state {code, msg}, data, etag} 解析后的结果, 附带请求的缓存键
 */
public class ApiResponse<T> {
    private int id;
    private int code;
    private String message;
    private String cacheKey;
    private String etag;
    private T data;

    public ApiResponse(int id, int code, String message, String cacheKey, String etag, T data) {
        this.id = id;
        this.code = code;
        this.message = message;
        this.cacheKey = cacheKey;
        this.etag = etag;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getEtag() {
        return etag;
    }

    public T getData() {
        return data;
    }
}
