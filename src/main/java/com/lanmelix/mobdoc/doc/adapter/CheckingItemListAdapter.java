/*
 * Lists checking items as text rows; both constructors only hand their arguments to the text-item
 * base, with the shorter one passing no page listener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.CheckingItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.OperationTemplateListRequest2;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 检查适配器
 * */
public class CheckingItemListAdapter extends TextItemAdapter<CheckingItem, OperationTemplateListRequest2> {

    /**
     * Convenience form for screens that need no page callback: forwards a null page listener to
     * the full constructor.
     */
    public CheckingItemListAdapter(ViewGroup rootView, OperationTemplateListRequest2 request, AbsListView absListView, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        this(rootView, request, absListView,  null, emptyText, buttonClickListener);
    }

    /**
     * Passes every argument unchanged to the base, which pairs the view with the template request
     * that supplies the rows.
     */
    public CheckingItemListAdapter(ViewGroup rootView, OperationTemplateListRequest2 request, AbsListView absListView, IntListener pageListener, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(rootView, request, absListView, pageListener, emptyText, buttonClickListener);
    }

}
