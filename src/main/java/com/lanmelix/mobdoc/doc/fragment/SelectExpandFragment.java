/*
 * Base for selection screens that show Treat items in an expandable list. createView inflates the
 * layout and asks the subclass for a TreatSelectAdapter bound to the list and its wrapping frame.
 * It then refreshes that adapter straight away.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatSelectAdapter;
import com.lanmelix.mobdoc.doc.bean.Treat;

/**
 * 可展开列表的选择界面
 * 
 *
 */
public abstract class SelectExpandFragment<T extends Treat> extends BaseSelectFragment<T> {
    
    protected TreatSelectAdapter adapter;
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_expand_list_layout, null);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.common_expand_list_view_id);
        adapter = createAdapter(view.findViewById(R.id.common_frame_layout_id), listView);
        // Refreshed each time the view is created, so the data is reloaded whenever the view is
        // rebuilt.
        adapter.refresh();
        return view;
    }
    
    protected abstract TreatSelectAdapter createAdapter(View wrapper, ExpandableListView listView);
}
