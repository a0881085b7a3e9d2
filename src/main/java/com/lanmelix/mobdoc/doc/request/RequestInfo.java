package com.lanmelix.mobdoc.doc.request;

/**
 * 请求在 onRequestComplete 回调中的类型; 每个 BaseApiRequest 都是 RequestInfo
 */
public interface RequestInfo extends RequestError {
}
