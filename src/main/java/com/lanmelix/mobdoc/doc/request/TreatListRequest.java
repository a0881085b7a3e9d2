/*
 * Adds nothing to BaseJsonRequest; both constructors forward unchanged, keeping the cache and
 * notify flags.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 治疗相关条目(宣教、问卷、模板)的列表请求
 */
public abstract class TreatListRequest<T> extends BaseJsonRequest<T> {

    protected TreatListRequest() {
        super();
    }

    protected TreatListRequest(boolean shouldCache, boolean shouldNotify) {
        super(shouldCache, shouldNotify);
    }
}
