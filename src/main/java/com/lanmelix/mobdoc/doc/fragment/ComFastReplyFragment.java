/*
 * Shows a list of quick-reply messages and forwards the chosen message's name text to the host
 * activity. createView builds the list inside two nested full-size frames and hands it, with a new
 * QuickReplyRequest, to FastReplyAdapter. It starts the load straight away. onAttach keeps the
 * host as the reply callback only when it implements ReplyCallback.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.adapter.FastReplyAdapter;
import com.lanmelix.mobdoc.doc.bean.ChatMessage;
import com.lanmelix.mobdoc.doc.callback.ReplyCallback;
import com.lanmelix.mobdoc.doc.request.QuickReplyRequest;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class ComFastReplyFragment extends LoadObserverFragment implements AdapterView.OnItemClickListener {

    private ReplyCallback replyCallback;
    private SwipeMenuListView listView;
    private FastReplyAdapter replyAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        FrameLayout convertView = new FrameLayout(getActivity());
        FrameLayout contentView = new FrameLayout(getActivity());
        listView = new SwipeMenuListView(getActivity());
        // The divider color comes from a color resource and is one pixel high, and a divider is
        // also drawn after header views.
        listView.setDivider(new ColorDrawable(listView.getResources().getColor(2131492910)));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(true);
        contentView.addView(listView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        convertView.addView(contentView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        listView.setOnItemClickListener(this);
        // The adapter gets contentView, the frame that wraps the list, as well as the list itself,
        // and load is called before the view is even returned.
        replyAdapter = new FastReplyAdapter(contentView, new QuickReplyRequest(), listView);
        replyAdapter.load();
        return convertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement ReplyCallback leaves the field null, so item clicks are
        // then ignored.
        if (activity instanceof ReplyCallback) {
            replyCallback = (ReplyCallback) activity;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // The cast assumes the adapter's items are ChatMessage objects. A null item still reaches
        // the callback, as an empty string.
        ChatMessage reply = (ChatMessage) object;
        if (replyCallback != null) {
            replyCallback.onReplySelected(reply == null ? "" : reply.getName());
        }
    }
}
