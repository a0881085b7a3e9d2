/*
 * Shows chemotherapy templates in an expandable list: createView inflates the shared
 * expandable-list layout, creates the template request with this fragment as its load-state
 * listener and lets a ChmTemplateAdapter load it at once.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ChmTemplateAdapter;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest;

/**
 * 选择化疗模板界面的Fragment
 */
public class ComChemoTplFragment extends LoadObserverFragment {

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.simple_expand_list_layout, null);
        // 可扩展的列表View
        final ExpandableListView eduListView = (ExpandableListView) view.findViewById(R.id.common_expand_list_view_id);
        final ChemoTemplateListRequest request = new ChemoTemplateListRequest();
        request.addStateListener(this);
        // The adapter is not stored in a field, and this fragment sets no click listener of its
        // own.
        final ChmTemplateAdapter adapter = new ChmTemplateAdapter(
                view.findViewById(R.id.common_frame_layout_id), request, eduListView);
        adapter.refresh();
        return view;
    }
}
