/*
 * Runnable that clears stored messages and chat data through the shared DbHelper instance, on
 * whichever thread runs it.
 */
package com.lanmelix.mobdoc.doc.chat;

import com.lanmelix.mobdoc.doc.dao.DbHelper;

/**
 * 清除聊天缓存的异步任务
 */
public class CacheFlushTask implements Runnable {
    @Override
    public void run() {
        DbHelper.getInstance().clearMessagesAndChat();
    }
}
