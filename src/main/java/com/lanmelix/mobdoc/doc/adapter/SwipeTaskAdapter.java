/*
 * Binds DeletableAdapter to DocumentItem rows loaded by RadioTemplateListRequest4 and adds no
 * behaviour of its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.bean.DocumentItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest4;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SwipeTaskAdapter extends DeletableAdapter<DocumentItem, RadioTemplateListRequest4> {

    public SwipeTaskAdapter(ViewGroup itemsContainer, RadioTemplateListRequest4 request,
            SwipeMenuListView listView) {
        // With no index listener, the parent also falls back to the no-data tip text and no button
        // listener.
        this(itemsContainer, request, listView, null);
    }

    public SwipeTaskAdapter(ViewGroup itemsContainer, RadioTemplateListRequest4 request,
            SwipeMenuListView listView, IntListener listener) {
        super(itemsContainer, request, listView, listener);
    }
}
