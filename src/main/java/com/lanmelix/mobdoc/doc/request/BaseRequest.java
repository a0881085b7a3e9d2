/*
 * Adds nothing to BaseApiRequest; its only constructor forwards to the four-argument form, so the
 * default network flags apply.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 接口请求基类 BaseApiRequest 的另一名称, 供按此名称声明的请求和回调使用
 */
public abstract class BaseRequest<T> extends BaseApiRequest<T> {

    public BaseRequest(int requestCode, RequestContext context, RequestTag tag,
                       ResponseListener<? super T> listener) {
        super(requestCode, context, tag, listener);
    }
}
