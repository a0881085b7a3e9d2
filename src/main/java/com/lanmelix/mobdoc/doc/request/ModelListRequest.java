/*
 * Reads all groups from the local database in the background and records how many were loaded.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class ModelListRequest extends CountingListRequest<GroupInfo> {

    protected List<GroupInfo> queryData() {
        return DbHelper.getInstance().getGroups();
    }

    @Override
    protected List<GroupInfo> doInBackground2() {
        return queryData();
    }
}
