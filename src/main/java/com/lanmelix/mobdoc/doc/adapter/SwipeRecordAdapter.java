/*
 * Binds DeletableAdapter to ArticleItem rows loaded by ChemoTemplateListRequest4 and adds no
 * behaviour of its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.bean.ArticleItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest4;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SwipeRecordAdapter extends DeletableAdapter<ArticleItem, ChemoTemplateListRequest4> {

    public SwipeRecordAdapter(ViewGroup itemsContainer, ChemoTemplateListRequest4 request,
            SwipeMenuListView listView) {
        // With no index listener, the parent also falls back to the no-data tip text and no button
        // listener.
        this(itemsContainer, request, listView, null);
    }

    public SwipeRecordAdapter(ViewGroup itemsContainer, ChemoTemplateListRequest4 request,
            SwipeMenuListView listView, IntListener listener) {
        super(itemsContainer, request, listView, listener);
    }
}
