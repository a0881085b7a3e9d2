/*
 * Shows a swipeable list of quick replies that QuickReplyListRequest loads into a
 * FastReplyAdapter, which the parent template fragment obtains from createAdapter. A swipe-menu
 * action deletes a reply both from the list and on the server. Tapping a row opens the editor,
 * shows a refusal toast, or hands the reply text to the host activity through TextListener. A
 * local "refresh" broadcast reloads the list while the view exists, so changes made on other
 * screens appear here.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.UpdateFastReplyActivity;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.adapter.FastReplyAdapter;
import com.lanmelix.mobdoc.doc.bean.ChatMessage;
import com.lanmelix.mobdoc.doc.callback.TextListener;
import com.lanmelix.mobdoc.doc.request.DeleteQuickReplyRequest;
import com.lanmelix.mobdoc.doc.request.QuickReplyListRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

public class MineFastReplyFragment extends SwipeMineTplFragment {

    /**
     * Set in onAttach only when the host activity implements TextListener; otherwise it stays null
     * and tapped replies are not delivered anywhere.
     */
    private TextListener listener;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so a "refresh" broadcast
     * reloads the list only while the view is alive; when no adapter is set the broadcast is
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                ((FastReplyAdapter) adapter).refresh();
            }
        }
    };

    /**
     * on delete fast reply.
     */
    @Override
    protected void handleMenuItem(DeletableAdapter adapter, int itemPosition, SwipeMenu menu, int index) {
        // The cast holds because createAdapter always builds a FastReplyAdapter through
        // createFastReplyAdapter.
        deleteFastReply((FastReplyAdapter) adapter, itemPosition, menu, index);
    }

    @Override
    protected DeletableAdapter createAdapter(ViewGroup container, SwipeMenuListView listView) {
        return createFastReplyAdapter(container, listView);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (activity instanceof TextListener) {
            listener = (TextListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter("refresh");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    protected FastReplyAdapter createFastReplyAdapter(ViewGroup container, SwipeMenuListView listView) {
        return new FastReplyAdapter(container, new QuickReplyListRequest(), listView);
    }

    protected void deleteFastReply(final FastReplyAdapter adapter, int itemPosition,
                                   SwipeMenu menu, int index) {
        final ChatMessage item = (ChatMessage) adapter.getItem(itemPosition);
        if (item != null) {
            Analytics.onEvent(getActivity(), "quickReply", "delete_quickReply");
            // The delete request goes out at once, but the row leaves the adapter only after 500
            // ms; the captured item, not the position, is removed, so the right row goes even if
            // positions shift meanwhile.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.removeItem(item);
                }
            }, 500);
            new DeleteQuickReplyRequest(item.getId(), this, null, this).execute();
        }
    }

    /**
     * on item click listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessage item = (ChatMessage) parent.getItemAtPosition(position);
        if (item != null) {
            // Three cases: a completed reply owned by the user opens the editor with its id and
            // name; a completed reply the user does not own only shows a toast; any other reply is
            // sent to the host as text, with a null name sent as an empty string.
            if (item.isCompleted() && item.isMine()) {
                Analytics.onEvent(getActivity(), "quickReply", "quickReply_modify");
                startActivity(UpdateFastReplyActivity.newIntent(getActivity(), item.getId(), item.getName()));
            } else if (item.isCompleted()) {
                Toast.makeText(view.getContext(), R.string.not_allowed_edit_common_fast_reply,
                        Toast.LENGTH_SHORT).show();
            } else {
                Analytics.onEvent(getActivity(), "quickReply", "quickReply_sent");
                if (listener != null) {
                    listener.onText(item.getName() == null ? "" : item.getName());
                }
            }
        }
    }
}
