/*
 * Shows the doctor's own exam templates in a swipeable list used in image-text chat.
 * createExamAdapter builds the list request with this fragment as data consumer and state
 * listener, and createAdapter only delegates to it. MineChatExamFragment2 overrides
 * createExamAdapter to swap the request and adapter setup. Tapping a row passes the ExamTemplate
 * to the host when it implements ExamTemplateListener; swiping a row sends a delete request by
 * template id.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.adapter.ExamTemplateAdapter2;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.ExamTemplateListener;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ExamTemplateDeleteRequest;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest4;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Title: MineChatExamFragment
 * Description: 图文聊天-我的检验检查单模板
 */
public class MineChatExamFragment extends SwipeMineTplFragment{

    /**
     * Set in onAttach only when the host implements ExamTemplateListener; while it is null, taps
     * do nothing.
     */
    private ExamTemplateListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExamTemplateListener)
            listener = (ExamTemplateListener) context;
    }

    /**
     * Protected so that a subclass can replace how the request and adapter are built while keeping
     * tap and delete handling.
     */
    protected ExamTemplateAdapter2 createExamAdapter(ViewGroup container, SwipeMenuListView listView) {
        ExamTemplateListRequest4 request = new ExamTemplateListRequest4();
        request.addListener((DataConsumer) this);
        request.addStateListener(this);
        return new ExamTemplateAdapter2(container, request, listView);
    }

    @Override
    protected DeletableAdapter createAdapter(ViewGroup container, SwipeMenuListView listView) {
        return createExamAdapter(container, listView);
    }

    @Override
    protected void handleMenuItem(DeletableAdapter adapter, int position, SwipeMenu menu, int index) {
        // The cast holds only while createExamAdapter returns an ExamTemplateAdapter2; every menu
        // index leads to deletion.
        ExamTemplateAdapter2 adp2 = (ExamTemplateAdapter2) adapter;
        deleteItem(adp2, position, menu, index);
    }

    protected void deleteItem(ExamTemplateAdapter2 adp2, int position, SwipeMenu menu, int index) {
        Analytics.onEvent(getActivity(), "exam_template_details_private", "delete_exam_template");
        // Subtracts header views from the list position; a null template sends nothing.
        ExamTemplate template = (ExamTemplate) adp2.getItem(position - listView.getHeaderViewsCount());
        if (template != null) {
            // This fragment is passed as both callbacks of the delete request and receives its
            // outcome.
            ExamTemplateDeleteRequest request = new ExamTemplateDeleteRequest(template.getId(), this, this);
            request.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExamTemplateAdapter2 templateAdapter2 = (ExamTemplateAdapter2) adapter;
        // List positions include headers, e.g. with one header, position 1 reads adapter item 0.
        ExamTemplate template = (ExamTemplate) templateAdapter2.getItem(position - listView.getHeaderViewsCount());
        if (template != null) {
            if (listener != null) {
                Analytics.reportPage(1, "exam_template_details_private");
                Analytics.onEvent(getActivity(), "exam_template", "goto_exam_template_details_private");
                listener.onExamTemplate(template);
            }
        }
    }

}
