package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Treat;

/**
 * Gives select fragments a simple list layout: createView inflates it and keeps its list view and
 * frame container, which subclasses reach through the getters. Both getters return null until
 * createView has run.
 */
public abstract class BaseSelectTplFragment<T extends Treat> extends BaseSelectFragment<T>{

    private ListView listView;
    private FrameLayout container;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_list_layout, null);
        listView = (ListView) view.findViewById(R.id.common_list_view_id);
        this.container = (FrameLayout) view.findViewById(R.id.common_frame_layout_id);
        return view;
    }

    public ListView getListView() {
        return listView;
    }

    public FrameLayout getContainer() {
        return container;
    }
}
