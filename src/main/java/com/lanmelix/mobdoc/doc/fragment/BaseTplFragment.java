/*
 * Builds a full-size list screen in code: a root FrameLayout holds a wrapper FrameLayout, which
 * holds a ListView with 1-pixel dividers in the common line colour. Subclasses receive the wrapper
 * and the list through initContent, so they can add adapters or overlays once the view tree
 * exists.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;

public abstract class BaseTplFragment extends LoadObserverFragment {

    /**
     * Assigned in createView, so it stays null until the view has been created.
     */
    protected ListView listView;

    public BaseTplFragment() {}

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());

        FrameLayout wrapper = new FrameLayout(getActivity());

        listView = new ListView(getActivity());
        Drawable drawable = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.common_line_color));
        listView.setDivider(drawable);
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(true);

        wrapper.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Called last, after the list is in the wrapper, so any view a subclass adds to the
        // wrapper stacks above the list.
        initContent(wrapper, listView);

        return layout;
    }

    abstract protected void initContent(FrameLayout wrapper, ListView listView);

}
