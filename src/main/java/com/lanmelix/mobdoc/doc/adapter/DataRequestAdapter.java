/*
 * Keeps a list adapter's rows in step with a CountingListRequest. The constructor registers the
 * adapter as a listener on the request, and refresh and load both just call execute. Each result
 * arrives in onResult2, which routes it through onRefresh to replace the whole item list and
 * notify the view. Results are never appended, so each delivery must carry the full list.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.CountingListRequest;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;

import java.util.List;

/**
 * 带刷新功能的adapter
 * @param <P> Request
 * @param <T> 数据类型
 * @param <H> 条目视图的Holder
 *
 */
public abstract class DataRequestAdapter<T, P extends CountingListRequest<T>, H>
        extends BaseListAdapter<T, H> implements  ListenableRequest.Listener<List<T>> {

    private P request;

    public DataRequestAdapter(Context context, P request, IntListener countChangeListener) {
        this(context, request, countChangeListener, null);
    }

    public DataRequestAdapter(Context context, P request,
                              IntListener countChangeListener, List<T> items) {
        super(context, countChangeListener, items);

        request.addListener(this);
        this.request = request;
    }

    @Override
    public void onStart2() {
        // do nothing
    }

    /**
     * 请求的结果交给 onRefresh（子类可改写 onRefresh）
     */
    @Override
    public void onResult2(List<T> results) {
        onRefresh(results);
    }

    /**
     * The list from getItems is cleared in place before results are copied in, so a null result
     * leaves an empty list rather than the previous rows.
     */
    public void onRefresh(List<T> results) {
        List<T> items = getItems();
        items.clear();
        if (results != null) {
            items.addAll(results);
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        request.execute();
    }

    /**
     * load is only an alias of refresh; no paging state is kept.
     */
    public void load() {
        refresh();
    }

    @Override
    public void replaceItems(List<T> items) {
        // Unlike onRefresh, a null argument leaves the current rows untouched and sends no
        // notification.
        if (items != null) {
            List<T> originItems = getItems();
            originItems.clear();
            originItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public P getRequest() {
        return request;
    }
}
