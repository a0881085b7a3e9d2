/*
 * Loads a page of cached moments of a chosen type from the local database; setting the type starts
 * the load.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class PatientListCacheRequest extends PagedResultRequest<Moment> {

    private int type;

    public PatientListCacheRequest() {
        super(15);
    }


    protected List<Moment> queryData() {
        return DbHelper.getInstance().getCratesByCreate(false, type, getPageSize());
    }

    /**
     * Every call runs the request, so the type must be set through here before each load.
     */
    public void setType(int type) {
        this.type = type;
        super.execute();
    }

    @Override
    protected List<Moment> doInBackground2() {
        return queryData();
    }

}
