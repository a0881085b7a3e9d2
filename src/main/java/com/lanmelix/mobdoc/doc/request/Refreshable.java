package com.lanmelix.mobdoc.doc.request;

/**
 * 列表数据加载后刷新界面
 */
public interface Refreshable extends OnDataLoadedListener {
}
