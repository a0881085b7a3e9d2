/*
 * Lists follow-up templates as text rows; both constructors funnel into the text-item base, and
 * the shorter one simply drops the page listener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.FollowupTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest3;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 随访模板adapter
 * */
public class FollowupTemplateListAdapter extends TextItemAdapter<FollowupTemplate, FollowupTemplateListRequest3> {

    /**
     * For callers with no interest in page changes: passes null as the page listener to the full
     * constructor.
     */
    public FollowupTemplateListAdapter(ViewGroup rootView, FollowupTemplateListRequest3 request, AbsListView absListView, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        this(rootView, request, absListView,  null, emptyText, buttonClickListener);
    }

    /**
     * Passes everything through unchanged; rows, empty text and the retry button are handled by
     * the base.
     */
    public FollowupTemplateListAdapter(ViewGroup rootView, FollowupTemplateListRequest3 request, AbsListView absListView, IntListener pageListener, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(rootView, request, absListView, pageListener, emptyText, buttonClickListener);
    }

}
