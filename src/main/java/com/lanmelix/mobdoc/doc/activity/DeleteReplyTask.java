/*
 * Removes one swiped-away reply from the FastReplyListActivity's reply adapter when run; the
 * activity and the reply are fixed when the task is built.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.bean.FastReply;

/**
 * 从快捷回复列表中移除已删除的回复 (FastReplyListActivity, 滑动删除后)
 */
public class DeleteReplyTask implements Runnable {

    private FastReplyListActivity activity;
    private FastReply reply;

    public DeleteReplyTask(FastReplyListActivity activity, FastReply reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run() {
        activity.replyAdapter.removeItem(reply);
    }
}
