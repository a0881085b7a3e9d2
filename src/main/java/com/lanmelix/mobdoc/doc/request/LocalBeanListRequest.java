package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Conversation;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

/**
 * 本地所有会话列表
 */
public class LocalBeanListRequest extends CountingListRequest<Conversation> {

    protected List<Conversation> queryData() {
        return queryAll();
    }

    /**
     * Static so callers can read conversations directly without running the task.
     */
    public static List<Conversation> queryAll() {

        return DbHelper.getInstance().getConversations();
    }

    @Override
    protected List<Conversation> doInBackground2() {
        return queryData();
    }
}
