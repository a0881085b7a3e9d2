/*
 * Lists the hospitals in one area and builds a Hospital from each list item, with addUserInfo
 * turned into a no-op so only areaId is added.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Hospital;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListRequest extends BaseJsonRequest<Hospital> {

    private int areaId;

    public HospitalListRequest(int areaId) {
        this.areaId = areaId;
    }

    @Override
    protected String getPath() {
        return "hospital/list";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // The area id is sent as a string, so areaId 12 goes out as "12" rather than the number
        // 12.
        object.put("areaId", String.valueOf(areaId));
    }

    @Override
    protected Hospital parseItem(JSONObject object) throws JSONException {
        return parseHospital(object);
    }

    @Override
    protected void addUserInfo(JSONObject jo) throws JSONException {
        // need not add user info
    }

    protected Hospital parseHospital(JSONObject jo) throws JSONException {
        return new Hospital(jo);
    }
}
