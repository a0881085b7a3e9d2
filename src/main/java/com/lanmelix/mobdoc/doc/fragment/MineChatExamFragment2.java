/*
 * Variant of the exam template list that uses SwipExamTemplateListRequest and builds the adapter
 * with the host's IntListener. When a container is given, it also adds an empty-state holder whose
 * button reports to the host's OnButtonClickListener. Tap and delete handling are inherited
 * unchanged.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.adapter.ExamTemplateAdapter2;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest4;
import com.lanmelix.mobdoc.doc.request.SwipExamTemplateListRequest;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Title: MineChatExamFragment2
 * Description: 图文聊天-我的检验检查单模板
 */
public class MineChatExamFragment2 extends MineChatExamFragment {

    /**
     * Shadows the parent's listener field with a different type; super.onAttach still sets the
     * parent's ExamTemplateListener.
     */
    private IntListener listener;
    private InitLoadHolder.OnButtonClickListener buttonListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is set only when the host implements that interface; otherwise it stays
        // null and is passed on as null.
        if (context instanceof IntListener)
            listener = (IntListener) context;
        if (context instanceof InitLoadHolder.OnButtonClickListener)
            buttonListener = (InitLoadHolder.OnButtonClickListener) context;
    }

    @Override
    protected ExamTemplateAdapter2 createExamAdapter(ViewGroup container, SwipeMenuListView listView) {
        // Declared as ExamTemplateListRequest4 so the request fits the parent's adapter type.
        ExamTemplateListRequest4 request = new SwipExamTemplateListRequest();
        request.addListener((DataConsumer) this);
        request.addStateListener(this);
        // The adapter gets no container; the empty and loading view comes only from the holder
        // below.
        ExamTemplateAdapter2 adapter = new ExamTemplateAdapter2(null, request, listView, listener, null, null);
        if (container != null) {
            // Shows the empty-list hint plus a button that calls buttonListener, which is null if
            // the host does not implement it.
            AdpLoadHolder holder = new AdpLoadHolder<>(request, container, listView.getContext().getString(R.string.empty_my_exam_list_hint));
            holder.setButton(listView.getContext().getString(R.string.go_to_common_exam_list_add), buttonListener);
            adapter.setLoadHolder(holder);
        }
        return adapter;
    }

    @Override
    protected DeletableAdapter createAdapter(ViewGroup container, SwipeMenuListView listView) {
        return createExamAdapter(container, listView);
    }

}
