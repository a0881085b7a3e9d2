/*
 * Reads consultations from the local database rather than the network, 15 per page, starting from
 * a stored id.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class LocalConsultationListRequest extends PagedResultRequest<Moment> {
    /**
     * Evaluated at construction, so the start is one past the last modify time stored at that
     * moment.
     */
    private long startId = DbHelper.getInstance().getLastModifyTime() + 1;

    public LocalConsultationListRequest() {
        super(15);
    }
    @Override
    protected List<Moment> doInBackground2() {
        return loadLocalList();
    }

    protected List<Moment> loadLocalList() {
        return DbHelper.getInstance().getCratesSince(false, startId, getPageSize());
    }

    public void setStartId(long startId) {
        this.startId = startId;
        // Each call runs the task again with the new start.
        super.execute();
    }
}
