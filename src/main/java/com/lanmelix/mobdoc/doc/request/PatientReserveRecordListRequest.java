/*
 * Pages through patient reserve records at "doctor/patient-reserve-records/list". Each item
 * becomes a ConsultInfo through the overridable parseRecord.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ConsultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientReserveRecordListRequest extends PagedListRequest<ConsultInfo> {

    public PatientReserveRecordListRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "doctor/patient-reserve-records/list";
    }

    protected ConsultInfo parseRecord(JSONObject root) throws JSONException {
        return new ConsultInfo(root);
    }

    @Override
    protected ConsultInfo parseItem(JSONObject object) throws JSONException {
        return parseRecord(object);
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Adds no fields of its own; the body is whatever the paged base writes.
        super.fillData(data);
    }
}
