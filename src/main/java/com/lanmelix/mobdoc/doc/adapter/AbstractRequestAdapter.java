/*
 * A list adapter fed by a JsonListRequest. The constructor registers it as the request's state,
 * error and data listener, and loading goes through runLoad. Each delivered list replaces the rows
 * in accept, and status messages are shown as toasts. Subclasses can hook the start of a request
 * through onLoadStart.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.ListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.StatusListener;

import java.util.List;

/**
 * 由请求加载数据的列表适配器：收到请求的开始、结束、状态提示和数据。
 */
public abstract class AbstractRequestAdapter<T, P extends JsonListRequest<T>, H> extends BaseListAdapter<T, H>
        implements StateRequest.StateListener, StatusListener, DataConsumer<List<T>> {

    private P request;

    private ListView animatedList;

    public AbstractRequestAdapter(ListView listView, P request, IntListener listener) {
        super(listView.getContext(), listener);
        this.request = request;
        request.addStateListener(this);
        request.addErrorListener(this);
        request.addListener(this);

        // 为ListView设置动画效果
        this.animatedList = listView;
        // setupListView can be overridden and runs inside this constructor, before any subclass
        // fields are assigned.
        setupListView();
    }

    protected void setupListView() {
        AppUtils.applyListAnimation(animatedList);
    }

    /**
     * 从第一页重新加载
     */
    public void loadData() {
        runLoad();
    }

    public void load() {
        loadData();
    }

    /**
     * 发起加载：分页请求回到第一页（resetPage 即发出请求），其余直接执行
     */
    protected void runLoad() {
        if (request instanceof PagedListRequest) {
            ((PagedListRequest) request).resetPage();
        } else {
            request.execute();
        }
    }

    /**
     * 请求开始时调用
     */
    protected void onLoadStart() {
    }

    @Override
    public void accept(List<T> data) {
        // Every delivered list replaces the current rows; nothing here appends pages.
        addItems(data, true);
    }

    /**
     * replace 为 true 时先清空，否则接在后面
     */
    public void addItems(List<T> data, boolean replace) {
        // The base adapter's own list is changed in place, then one notifyDataSetChanged redraws
        // it; a null data list with replace true just empties the rows.
        List<T> items = getItems();
        if (replace) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onRequestStart() {
        onLoadStart();
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onStatus(String message, int status) {
        // The status code is ignored; only the message is shown.
        showToast(message);
    }

    public P getRequest() {
        return request;
    }
}
