/*
 * Reads patient groups from the database helper's sessions in the background. doInBackground2 goes
 * through queryData, which by default calls the static queryAll, so subclasses can filter the data
 * while other code reads the same list directly.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class LocalPatientGroupListRequest extends CountingListRequest<PatientGroup> {

    /**
     * Static for direct reads. ClassifiedFilterRequest overrides queryData and reads sessions
     * itself.
     */
    public static List<PatientGroup> queryAll() {
        return DbHelper.getInstance().getSessions();
    }

    protected List<PatientGroup> queryData() {
        return queryAll();
    }

    @Override
    protected List<PatientGroup> doInBackground2() {
        return queryData();
    }
}
