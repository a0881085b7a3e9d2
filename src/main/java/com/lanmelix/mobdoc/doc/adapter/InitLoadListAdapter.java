/*
 * Paged list adapter that can also attach an initial-load holder to a container view, built from
 * the request, a default tip and an optional button listener. When the container is null, no
 * holder is set and only the paging behaviour applies.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.doc.widget.PageAdpHolder;

public abstract class InitLoadListAdapter<T, P extends PagedListRequest<T>, H> extends PagedListAdapter<T, P, H>
{
    public InitLoadListAdapter(View container, ListView listView, P request, IntListener listener,
                               int countOfPage)
    {
        // The short constructor passes an empty tip and no button listener.
        this(container, listView, request, listener, countOfPage, "", null);
    }

    public InitLoadListAdapter(View container, ListView listView, P request, IntListener listener,
                               int countOfPage, String defaultTip, InitLoadHolder.OnButtonClickListener buttonListener)
    {
        super(listView, request, listener, countOfPage);

        if (container != null)
        {
            PageAdpHolder holder = new PageAdpHolder(request, container, defaultTip, buttonListener);
            setLoadHolder(holder);
        }
    }
}
