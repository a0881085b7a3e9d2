/*
 * Shows PrescriptionItem rows fetched by a ChemoTemplateListRequest2 through TextItemAdapter,
 * adding no behaviour of its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest2;

/**
 * Adapter for prescription item list.
 */
public class DataItemAdapter extends TextItemAdapter<PrescriptionItem, ChemoTemplateListRequest2> {

    /**
     * Arguments reach the superclass unchanged and in the same order.
     */
    public DataItemAdapter(ViewGroup rootView, ChemoTemplateListRequest2 presenter, AbsListView target) {
        super(rootView, presenter, target);
    }
}
