/*
 * Receiver of loaded data, passed as an untyped Object.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 数据加载完成
 */
public interface OnDataLoadedListener {
    void onDataLoaded(Object data);
}
