/*
 * Refreshes the fast reply list. It scans the replies for one marked as the user's own, shows or
 * hides the activity's edit text view to match, then notifies the adapter.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.View;

import com.lanmelix.mobdoc.doc.bean.FastReply;

import java.util.List;

/**
 * 快捷回复加载或删除后刷新列表: 有自己的回复时才显示编辑按钮 (FastReplyListActivity)
 */
public class ShowRepliesTask implements Runnable {

    private FastReplyListActivity activity;
    private List<FastReply> fastReplies;

    public ShowRepliesTask(FastReplyListActivity activity, List<FastReply> fastReplies) {
        this.activity = activity;
        this.fastReplies = fastReplies;
    }

    @Override
    public void run() {
        boolean hasMine = false;
        // The scan stops at the first own reply; an empty list leaves hasMine false, so the button
        // is hidden.
        for (FastReply reply : fastReplies) {
            if (reply.isMine()) {
                hasMine = true;
                break;
            }
        }
        // 没有自己的回复时, 隐藏编辑按钮
        activity.rightTextView.setVisibility(hasMine ? View.VISIBLE : View.GONE);
        activity.replyAdapter.notifyDataSetChanged();
    }
}
