/*
 * Fetches one patient reservation record by id and builds a ConsultInfo from the whole reply
 * object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ConsultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveRecordRequest extends BaseApiRequest<ConsultInfo> {

    /**
     * Identifies the record; sent under the key "id".
     */
    private int id;

    public ReserveRecordRequest(RequestContext fl, RequestTag rh, ResponseListener<? super ConsultInfo> s, int id) {
        super(1, fl, rh, s, true, true);
        this.id = id;
    }

    @Override
    protected String getPath() {
        return "doctor/patient-reserve-records/get";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("id", id);
    }

    @Override
    protected ConsultInfo parseObject(JSONObject response) throws JSONException {
        return parseRecord(response);
    }

    /**
     * The top-level response is handed to ConsultInfo as is, with no nested key read first.
     */
    protected ConsultInfo parseRecord(JSONObject jo) throws JSONException {
        return new ConsultInfo(jo);
    }
}
