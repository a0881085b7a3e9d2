package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.GroupBean;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class ModelListRequest extends CountingListRequest<GroupBean> {

    /**
     * All groups from the local database, unfiltered.
     */
    protected List<GroupBean> queryData() {
        return DbHelper.getInstance().getGroups();
    }

    @Override
    protected List<GroupBean> doInBackground2() {
        return queryData();
    }
}
