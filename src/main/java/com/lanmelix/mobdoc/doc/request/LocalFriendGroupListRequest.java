package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FriendGroup;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class LocalFriendGroupListRequest extends CountingListRequest<FriendGroup> {

    /**
     * Static for direct reads. ClassifiedFilterRequest overrides queryData and reads sessions
     * itself.
     */
    public static List<FriendGroup> queryAll() {
        return DbHelper.getInstance().getSessions();
    }

    protected List<FriendGroup> queryData() {
        return queryAll();
    }

    @Override
    protected List<FriendGroup> doInBackground2() {
        return queryData();
    }
}
