/*
 * Binds DeletableAdapter to VideoItem rows loaded by FollowupTemplateListRequest4 and adds no
 * behaviour of its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.bean.VideoItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest4;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SwipeNoteAdapter extends DeletableAdapter<VideoItem, FollowupTemplateListRequest4> {

    public SwipeNoteAdapter(ViewGroup itemsContainer, FollowupTemplateListRequest4 request,
            SwipeMenuListView listView) {
        // With no index listener, the parent also falls back to the no-data tip text and no button
        // listener.
        this(itemsContainer, request, listView, null);
    }

    public SwipeNoteAdapter(ViewGroup itemsContainer, FollowupTemplateListRequest4 request,
            SwipeMenuListView listView, IntListener listener) {
        super(itemsContainer, request, listView, listener);
    }
}
