/*
 * Keeps the size of the last loaded list, recorded after the listeners have been told of it.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

/**
 * 列表获取请求对象
 */
public abstract class CountingListRequest<T> extends
        ListenableRequest<List<T>> {

    private int count = 0;

    @Override
    protected void onResult(List<T> result) {
        super.onResult(result);

        // A null result counts as 0.
        this.count = result == null ? 0 : result.size();
    }
}
