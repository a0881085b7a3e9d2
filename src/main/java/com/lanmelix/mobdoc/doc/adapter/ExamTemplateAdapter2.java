/*
 * Lists ExamTemplate records from an ExamTemplateListRequest4 in a swipe-menu list via
 * DeletableAdapter; the three constructors chain down to one that hands everything to the
 * superclass.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest4;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Adapter for exam template list.
 */
public class ExamTemplateAdapter2 extends DeletableAdapter<ExamTemplate, ExamTemplateListRequest4> {

    /**
     * Shortest form, with no item listener; the next constructor fills in the remaining defaults.
     */
    public ExamTemplateAdapter2(ViewGroup rootView, ExamTemplateListRequest4 presenter, SwipeMenuListView listView) {
        this(rootView, presenter, listView, null);
    }

    /**
     * Supplies an empty prompt string and no button-click listener.
     */
    public ExamTemplateAdapter2(ViewGroup rootView, ExamTemplateListRequest4 presenter, SwipeMenuListView listView, IntListener listener) {
        this(rootView, presenter, listView, listener, "", null);
    }

    /**
     * Only this constructor reaches DeletableAdapter, so any default chosen by the other two is
     * settled before this call.
     */
    public ExamTemplateAdapter2(ViewGroup rootView, ExamTemplateListRequest4 presenter, SwipeMenuListView listView, IntListener listener, String emptyPrompt, InitLoadHolder.OnButtonClickListener buttonListener) {
        super(rootView, presenter, listView, listener, emptyPrompt, buttonListener);
    }
}
