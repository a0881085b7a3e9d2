/*
 * Lists exam templates in a plain ListView and forwards the tapped template to the host activity.
 * createView builds the view tree in code, gets its request from the overridable createRequest and
 * lets the adapter load it. createRequest is where the fragment registers for load-state
 * callbacks, so subclasses that replace it must register themselves. Taps are passed on only when
 * the host activity implements ExamTemplateListener, captured in onAttach.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ExamTemplateAdapter;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.ExamTemplateListener;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 选择检验模板界面的Fragment
 */
public class ComChatExamFragment extends LoadObserverFragment implements
        AdapterView.OnItemClickListener {

    /**
     * 检验模板列表
     */
    protected ListView listView;

    /**
     * 检验模板的列表适配器
     */
    protected ExamTemplateAdapter examAdapter;

    /**
     * 检验模板点击事件监听器
     */
    protected ExamTemplateListener examListener;

    /**
     * 检验模板选择器
     *
     * @param diseaseId 病种ID
     * @return ComChatExamFragment
     */
    public static ComChatExamFragment newInstance(int diseaseId) {
        final ComChatExamFragment fragment = new ComChatExamFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof ExamTemplateListener) {
            examListener = (ExamTemplateListener) activity;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer layout wraps the list's own frame, and only the inner frame goes to the
        // adapter along with the list.
        final FrameLayout layout = new FrameLayout(getActivity());
        final FrameLayout listLayout = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        //设置分割线
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.common_line_color)));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(true);
        listLayout.addView(listView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(listLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //设置事件监听器
        listView.setOnItemClickListener(this);
        //设置适配器
        final ExamTemplateListRequest request = createRequest();
        // Both fields are set here, so onItemClick works only after the view has been created.
        examAdapter = new ExamTemplateAdapter(listLayout, request, listView);
        examAdapter.refresh();
        return layout;
    }

    /**
     * 创建网络请求对象
     *
     * @return ExamTemplateListRequest
     */
    protected ExamTemplateListRequest createRequest() {
        // A fragment built without newInstance has no arguments bundle here; with a bundle but no
        // key the disease ID is 0.
        final int diseaseId = getArguments().getInt("disease_id", 0);
        final ExamTemplateListRequest request = new ExamTemplateListRequest(diseaseId);
        request.addStateListener(this);
        return request;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are subtracted: with one header, a tap at
        // position 3 reads adapter item 2.
        final ExamTemplate item = (ExamTemplate) examAdapter.getItem(position -
                listView.getHeaderViewsCount());
        // Analytics events fire only when there is both an item and a listener to receive it.
        if (item != null && examListener != null) {
            Analytics.track(1, "exam_template_details_common");
            Analytics.trackEvent(getActivity(), "exam_template", "goto_exam_template_details_common");
            examListener.onExamTemplate(item);
        }
    }
}
