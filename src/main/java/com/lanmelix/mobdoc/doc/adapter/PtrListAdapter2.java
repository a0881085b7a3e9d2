/*
 * Adds pull-to-refresh to a DataRequestAdapter: the constructor builds a MaterialHeader, installs
 * it on the PtrFrameLayout and registers the adapter as the frame's PtrHandler. checkCanDoRefresh
 * lets a pull start only when the content can be pulled down. refreshData redraws the list while
 * the dataReady flag tells subclasses when the rows have settled.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.CountingListRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

/**
 * Ptr adapter
 */
public abstract class PtrListAdapter2<T, P extends CountingListRequest<T>, H> extends DataRequestAdapter<T, P, H> implements PtrHandler {
    private PtrFrameLayout ptrFrame;
    private AbsListView listView;
    private boolean dataReady;
    private Runnable pendingReady;

    public PtrListAdapter2(PtrFrameLayout ptrFrameLayout, final AbsListView listView, P dataRequest
            , IntListener observer, List<T> dataList) {
        super(listView.getContext(), dataRequest, observer, dataList);

        MaterialHeader pullHeader = new MaterialHeader(getContext());

        // Header colors come from the google_colors array. -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT, so the header spans the width and sizes its height to its content, padded
        // 15 dp on top and 10 dp below.
        pullHeader.setColorSchemeColors(listView.getResources().getIntArray(R.array.google_colors));
        pullHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        pullHeader.setPadding(0, AppManager.initImageLoader().dpToPx(15), 0, AppManager.initImageLoader().dpToPx(10));
        pullHeader.setPtrFrameLayout(ptrFrameLayout);

        // Keeps the refresh indicator showing for at least 1000 ms even if loading finishes
        // sooner. The header is also added as a UI handler so it animates with the pull.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setHeaderView(pullHeader);
        ptrFrameLayout.addPtrUIHandler(pullHeader);
        ptrFrameLayout.setPtrHandler(this);

        this.ptrFrame = ptrFrameLayout;
        this.listView = listView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Delegates to the library default, which allows a refresh only when the content view is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    public PtrFrameLayout getPtrFrame() {
        return ptrFrame;
    }

    public AbsListView getListView() {
        return listView;
    }

    /**
     * 数据是否就绪；refreshData 之后延时 100 毫秒才重新变为 true
     */
    protected boolean getDataReady() {
        return dataReady;
    }

    /**
     * dataReady is false during the refresh and turns true 100 ms after it. Each call replaces the
     * pending runnable, so with two calls 50 ms apart the flag turns true 100 ms after the second call.
     */
    public void refreshData() {
        dataReady = false;
        // Calling through super bypasses any notifyDataSetChanged override in subclasses and
        // refreshes through the parent chain.
        super.notifyDataSetChanged();
        // The runnable is posted through the list view, so the flag is written on the UI thread.
        listView.removeCallbacks(pendingReady);
        pendingReady = new Runnable() {
            @Override
            public void run() {
                dataReady = true;
            }
        };
        listView.postDelayed(pendingReady, 100);
    }

}
