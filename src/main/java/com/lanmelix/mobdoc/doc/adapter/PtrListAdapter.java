/*
 * Base for lists inside a pull-to-refresh layout, where loading is driven through the refresh
 * header. The adapter registers itself as the layout's handler. runLoad starts a refresh by code
 * instead of loading directly, and onRefreshBegin resets the request to its first page.
 * checkCanDoRefresh blocks pulling while a later page is still loading.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新列表适配器
 * */
public abstract class PtrListAdapter<T, P extends PagedListRequest<T>, H> extends InitLoadListAdapter<T, P, H> implements PtrHandler {

    /**
     * Kept so runLoad and onLoadStart can trigger and collapse the refresh header.
     */
    private PtrFrameLayout refreshLayout;
    /**
     * Held with its generic type so checkCanDoRefresh can read the current page number.
     */
    private P pageRequest;


    public PtrListAdapter(PtrFrameLayout refreshLayout, ListView listView, P pageRequest) {
        this(refreshLayout, listView, pageRequest, null);
    }

    public PtrListAdapter(PtrFrameLayout refreshLayout, ListView listView, P pageRequest, IntListener pageListener) {
        // Default page size is 15.
        this(refreshLayout, listView, pageRequest, pageListener, 15);
    }

    public PtrListAdapter(PtrFrameLayout refreshLayout, ListView listView, P pageRequest, IntListener pageListener, int pageSize) {
        this(refreshLayout, listView, pageRequest, pageListener, pageSize, null, null);
    }

    /**
     * Registering this adapter as the handler routes pull gestures to onRefreshBegin and
     * checkCanDoRefresh.
     */
    public PtrListAdapter(PtrFrameLayout refreshLayout, ListView listView, P pageRequest, IntListener pageListener, int pageSize, String emptyText, final InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(refreshLayout, listView, pageRequest, pageListener, pageSize, emptyText, buttonClickListener);

        this.refreshLayout = refreshLayout;
        this.refreshLayout.setPtrHandler(this);
        this.pageRequest = pageRequest;
    }

    /**
     * Starting a load shows the refresh header animation rather than loading silently.
     */
    @Override
    protected void runLoad() {
        //引起自动刷新
        refreshLayout.autoRefresh(true);
    }

    /**
     * Collapses the refresh header as soon as the base reports that a load has started.
     */
    @Override
    protected void onLoadStart() {
        refreshLayout.refreshComplete();
    }

    /**
     * A pull resets paging so the next fetch starts again from the first page.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ((PagedListRequest) getRequest()).resetPage();
    }

    /**
     * Refresh is allowed when nothing is loading or the load in progress is for page 1 or earlier.
     * Example: while page 3 is loading, pulling is refused. The content must also be scrolled to
     * the top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        /*自动加载中不触发*/
        final boolean canLoad = getLoadState() != TaskState.RUNNING || pageRequest.getPage() <= 1;
        //可以被下拉刷新
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && canLoad;
    }

}
