/*
 * Shows chemotherapy templates as text rows; both constructors delegate to the shared text-item
 * base, differing only in whether a page listener is given.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.ChemoTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest3;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class ChemoTemplateListAdapter extends TextItemAdapter<ChemoTemplate, ChemoTemplateListRequest3> {

    /**
     * Same as the full constructor with a null page listener, for callers that do not track
     * paging.
     */
    public ChemoTemplateListAdapter(ViewGroup rootView, ChemoTemplateListRequest3 request, AbsListView absListView, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        this(rootView, request, absListView, null, emptyText, buttonClickListener);
    }

    /**
     * Hands the request, list view, empty-state text and button listener straight to the base
     * without extra setup.
     */
    public ChemoTemplateListAdapter(ViewGroup rootView, ChemoTemplateListRequest3 request, AbsListView absListView, IntListener pageListener, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(rootView, request, absListView, pageListener, emptyText, buttonClickListener);
    }

}
