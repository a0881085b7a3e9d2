/*
 * Loads the contacts from the local database, keeps only those whose feature value is 1, 2 or 3,
 * and counts the result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 获取好友列表(满足daSHow为1、2、3)
 */
public class FilteredListRequest extends CountingListRequest<Patient> {
    @Override
    protected List<Patient> doInBackground2() {
        return queryData();
    }

    protected List<Patient> queryData() {
        List<Patient> users = DbHelper.getInstance().getContacts();

        // Filters the returned list in place through its iterator, so the list must be non-null
        // and must support removal.
        Iterator<Patient> iterator = users.iterator();

        while (iterator.hasNext()) {
            int da = iterator.next().getFeature();

            if (da != 1 && da != 2
                    && da != 3) {
                iterator.remove();
            }
        }


        return users;
    }
}
