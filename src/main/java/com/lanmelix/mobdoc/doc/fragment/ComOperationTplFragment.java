/*
 * Shows surgery templates in an expandable list. createView inflates the shared list layout and
 * passes its frame layout and list to setupAdapter, a protected hook that subclasses can override
 * to load a different list; it creates the request, registers this fragment as load-state listener
 * and starts the load.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SurgeryTemplateAdapter;
import com.lanmelix.mobdoc.doc.request.OperationTemplateListRequest;

/**
 * 新建手术时选择手术模板界面的Fragment
 */
public class ComOperationTplFragment extends LoadObserverFragment {

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.simple_expand_list_layout, null);
        // 可扩展的列表View
        final ExpandableListView eduListView = (ExpandableListView) view.findViewById(R.id.common_expand_list_view_id);
        setupAdapter(view.findViewById(R.id.common_frame_layout_id), eduListView);
        return view;
    }

    /**
     * 设置手术模板列表适配器
     *
     * @param emptyView 当前列表Empty控件
     * @param listView  扩展列表
     */
    protected void setupAdapter(View emptyView, ExpandableListView listView) {
        final OperationTemplateListRequest request = new OperationTemplateListRequest();
        request.addStateListener(this);
        // The adapter lives only in this local, so the fragment holds no reference to it
        // afterwards.
        final SurgeryTemplateAdapter adapter = new SurgeryTemplateAdapter(emptyView, request, listView);
        adapter.refresh();
    }
}
