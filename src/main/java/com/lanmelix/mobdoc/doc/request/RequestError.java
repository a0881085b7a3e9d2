package com.lanmelix.mobdoc.doc.request;

/**
 * 请求在旧式回调(ResultListener、ErrorListener)中的类型: 每个 BaseApiRequest 都是 RequestError,
 * 接收方可把它转换回具体的请求类读取参数
 */
public interface RequestError {
}
