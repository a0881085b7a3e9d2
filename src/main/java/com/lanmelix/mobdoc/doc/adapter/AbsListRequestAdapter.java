/*
 * Binds a counting list request to an AbsListView. The constructor passes the view's context and
 * the request up to DataRequestAdapter, then applies the list animation through the overridable
 * setupListView hook, and only then installs itself as the view's adapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.CountingListRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;

public abstract class AbsListRequestAdapter<T, P extends CountingListRequest<T>, H> extends DataRequestAdapter<T, P, H> {

    private AbsListView listView;

    public AbsListRequestAdapter(AbsListView listView, P request, IntListener countChangeListener) {
        super(listView.getContext(), request, countChangeListener);
        this.listView = listView;

        // 为ListView设置动画效果
        setupListView();

        listView.setAdapter(this);
    }

    /**
     * This runs from the constructor, so an override sees listView already set but its own
     * subclass fields not yet initialised.
     */
    protected void setupListView() {
        AppUtils.applyListAnimation(listView);
    }

}
