/*
 * Lists patient-education templates as text rows; the adapter adds no behaviour of its own and
 * relies on the text-item base, supplying only the item and request types.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.EducationTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest3;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 宣教模板adapter
 * */
public class EducationTemplateListAdapter extends TextItemAdapter<EducationTemplate, RadioTemplateListRequest3> {

    /**
     * Delegates to the full constructor with a null page listener, so no page changes are
     * reported.
     */
    public EducationTemplateListAdapter(ViewGroup rootView, RadioTemplateListRequest3 request, AbsListView absListView, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        this(rootView, request, absListView, null, emptyText, buttonClickListener);
    }

    /**
     * Forwards all arguments to the base; the request type here is the radio template request, not
     * an education-specific one.
     */
    public EducationTemplateListAdapter(ViewGroup rootView, RadioTemplateListRequest3 request, AbsListView absListView, IntListener pageListener, String emptyText, InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(rootView, request, absListView, pageListener, emptyText, buttonClickListener);
    }

}
