package com.lanmelix.mobdoc.doc.request;

/**
 * 本地数据请求: 在后台取出一个列表(数据库、内存或固定数据), 不访问网络
 */
public abstract class BaseDataRequest<T> extends CountingListRequest<T> {
}
