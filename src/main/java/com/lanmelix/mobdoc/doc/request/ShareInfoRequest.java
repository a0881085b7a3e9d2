/*
 * Fetches share information for one activity id and builds a DoctorExtraInfo from the whole reply.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoRequest extends BaseApiRequest<DoctorExtraInfo> {

    /**
     * Kept as a string and sent unchanged.
     */
    private String activityId;

    public ShareInfoRequest(RequestContext fl, RequestTag rh, ResponseListener<? super DoctorExtraInfo> s,
                            String id) {
        super(85, fl, rh, s);
        activityId = id;
    }

    @Override
    protected String getPath() {
        return "app/get-share-info";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // With org.json, putting a null activityId removes the key, so a request built with a null
        // id sends no activityId at all.
        object.put("activityId", activityId);
    }

    @Override
    protected DoctorExtraInfo parseObject(JSONObject response) throws JSONException {
        return parseShareInfo(response);
    }

    protected DoctorExtraInfo parseShareInfo(JSONObject jo) throws JSONException {
        return new DoctorExtraInfo(jo);
    }
}
