/*
 * Binds ChatEducation records loaded by a DiseaseEducationListRequest into a SwipeMenuListView,
 * with all its behaviour inherited from DeletableAdapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.bean.ChatEducation;
import com.lanmelix.mobdoc.doc.request.DiseaseEducationListRequest;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Adapter for chat education list.
 */
public class ChatEducationAdapter2 extends DeletableAdapter<ChatEducation, DiseaseEducationListRequest> {
    /**
     * Arguments pass straight through to the superclass in the same order.
     */
    public ChatEducationAdapter2(ViewGroup emptyLayout, DiseaseEducationListRequest presenter, SwipeMenuListView listView) {
        super(emptyLayout, presenter, listView);
    }
}
