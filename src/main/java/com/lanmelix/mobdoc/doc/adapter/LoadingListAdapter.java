/*
 * Adds an optional loading-state holder to ListDataAdapter. Every constructor funnels into the
 * last one, which builds the base adapter and, only when a content view is given, wraps the
 * request and content view in an AdpLoadHolder with an optional message and button listener.
 * Passing no content view gives a plain ListDataAdapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 带刷新和"加载中"的ListAdapter
 *
 */
public abstract class LoadingListAdapter<T, P extends JsonListRequest<T>, H> extends ListDataAdapter<T, P, H> {

    @SuppressWarnings("unused")
    public LoadingListAdapter(P request, AbsListView view, IntListener listener) {
        // With a null content view, no load holder is created.
        this(null, request, view, listener);
    }

    public LoadingListAdapter(ViewGroup contentView, P request, AbsListView view,
                              IntListener listener) {
        this(contentView, request, view, listener, null, null);
    }

    public LoadingListAdapter(ViewGroup contentView, P request, AbsListView view,
                              String page, InitLoadHolder.OnButtonClickListener listener) {
        // The string becomes the holder's message argument, and no count listener is passed.
        this(contentView, request, view, null, page, listener);
    }

    public LoadingListAdapter(ViewGroup contentView, P request, AbsListView view, IntListener listener,
                              String msg, InitLoadHolder.OnButtonClickListener onButtonClickListener) {
        super(request, view, listener);
        // The holder is created only after super has attached the adapter and registered it with
        // the request.
        if (contentView != null) {
            AdpLoadHolder initLoadHolder = new AdpLoadHolder(request, contentView, msg, onButtonClickListener);
            setLoadHolder(initLoadHolder);
        }
    }

}
