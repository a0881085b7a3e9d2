package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckResultHolder;

/**
 * 合并服务器返回的检查结果: 原始应答、解析后的结果和是否来自缓存
 */
public interface DataCallback<T> {
    void mergeCheckResults(String json, CheckResultHolder<T> holder, boolean fromCache);
}
