/*
 * Binds DeletableAdapter to ImageItem rows loaded by OperationTemplateListRequest3 and adds no
 * behaviour of its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.bean.ImageItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.OperationTemplateListRequest3;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SwipeOrderAdapter extends DeletableAdapter<ImageItem, OperationTemplateListRequest3> {

    public SwipeOrderAdapter(ViewGroup itemsContainer, OperationTemplateListRequest3 request,
            SwipeMenuListView listView) {
        // With no index listener, the parent also falls back to the no-data tip text and no button
        // listener.
        this(itemsContainer, request, listView, null);
    }

    public SwipeOrderAdapter(ViewGroup itemsContainer, OperationTemplateListRequest3 request,
            SwipeMenuListView listView, IntListener listener) {
        super(itemsContainer, request, listView, listener);
    }
}
