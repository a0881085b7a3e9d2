package com.lanmelix.mobdoc.doc.request;

/**
 * 请求的起止: onCode 在请求开始时收到请求编号, onError 在请求结束时收到编号和请求
 */
public interface RequestTag {
    void onCode(int requestCode);

    void onError(int requestCode, BaseApiRequest request);
}
