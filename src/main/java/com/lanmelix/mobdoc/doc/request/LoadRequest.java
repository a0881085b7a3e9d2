package com.lanmelix.mobdoc.doc.request;

/**
 * 加载请求: StateRequest 的另一名称, 其 StateListener 即 StateRequest.StateListener
 */
public abstract class LoadRequest<T> extends StateRequest<T> {
}
