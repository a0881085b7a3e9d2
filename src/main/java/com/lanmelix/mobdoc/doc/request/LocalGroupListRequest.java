/*
 * Reads one group's chat records from the local database in the background step, with no server
 * call; getGroupId exposes which group the records were read for.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class LocalGroupListRequest extends CountingListRequest {

    private int groupId;

    public LocalGroupListRequest(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    protected List<ExtendedItem> doInBackground2() {
        return queryLocalList();
    }

    protected List<ExtendedItem> queryLocalList() {
        return DbHelper.getInstance().getChatRecords(groupId);
    }
}
