/*
 * Shows radiotherapy templates in an expandable list: createView inflates the shared list layout,
 * creates the template request with this fragment as its load-state listener and lets a
 * RadioTemplateAdapter load it at once.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.RadioTemplateAdapter;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest;

/**
 * 新建放疗时选择放疗模板界面的Fragment
 */
public class ComRadioTplFragment extends LoadObserverFragment {

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.simple_expand_list_layout, null);
        // 可扩展的列表View
        final ExpandableListView eduListView = (ExpandableListView) view.findViewById(R.id.common_expand_list_view_id);
        final RadioTemplateListRequest request = new RadioTemplateListRequest();
        request.addStateListener(this);
        // The adapter is kept only in this local, and the fragment sets no click listener of its
        // own.
        final RadioTemplateAdapter adapter = new RadioTemplateAdapter(
                view.findViewById(R.id.common_frame_layout_id), request, eduListView);
        adapter.refresh();
        return view;
    }
}
