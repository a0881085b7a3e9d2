/*
 * Reads all local conversations from the database in the background and counts them.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SwipeItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

/**
 * 本地所有会话列表
 */
public class LocalBeanListRequest extends CountingListRequest<SwipeItem> {

    protected List<SwipeItem> queryData() {
        return queryAll();
    }

    /**
     * Static so callers can read the same list directly without building a request.
     */
    public static List<SwipeItem> queryAll() {

        return DbHelper.getInstance().getConversations();
    }

    @Override
    protected List<SwipeItem> doInBackground2() {
        return queryData();
    }
}
