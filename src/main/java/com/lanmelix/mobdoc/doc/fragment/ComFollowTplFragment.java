/*
 * Shows follow-up templates in an expandable list; createView inflates the shared list layout,
 * creates the template request with this fragment as its load-state listener and hands both to a
 * FollowTemplateAdapter, which starts loading at once.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowTemplateAdapter;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest;

/**
 * @ClassName: ComFollowTplFragment
 * @Description: 随访模板
 */
public class ComFollowTplFragment extends LoadObserverFragment {

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.simple_expand_list_layout, null);
        // 可扩展的列表View
        final ExpandableListView followListView = (ExpandableListView) view.findViewById(R.id.common_expand_list_view_id);
        final FollowupTemplateListRequest request = new FollowupTemplateListRequest();
        request.addStateListener(this);
        // The frame layout passed first and the list view both come from the inflated layout, so
        // that layout must contain both IDs.
        final FollowTemplateAdapter adapter = new FollowTemplateAdapter(
                view.findViewById(R.id.common_frame_layout_id),
                request, followListView);
        adapter.refresh();
        return view;
    }
}
