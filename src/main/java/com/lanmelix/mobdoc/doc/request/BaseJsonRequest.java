package com.lanmelix.mobdoc.doc.request;

/**
 * 列表接口请求: 应答的 dataList 中每一项由 parseItem 解析, 结果为 List&lt;T&gt;
 */
public abstract class BaseJsonRequest<T> extends JsonListRequest<T> {

    protected BaseJsonRequest() {
        super();
    }

    protected BaseJsonRequest(boolean shouldCache, boolean shouldNotify) {
        super(shouldCache, shouldNotify);
    }
}
