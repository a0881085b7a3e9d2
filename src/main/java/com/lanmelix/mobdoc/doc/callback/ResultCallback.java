/*
 * Generic single-method callback that passes one value of type T.
 */
package com.lanmelix.mobdoc.doc.callback;

/**
 * 结果回调接口
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
