/*
 * Fetches the patient ids for the photo-ask setting and returns them as a List of Integer.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAskSettingRequest extends BaseApiRequest<List<Integer>> {

    public PhotoAskSettingRequest(ResponseListener<? super List<Integer>> sl) {
        this(null, null, sl);
    }

    public PhotoAskSettingRequest(RequestContext fl, RequestTag rh, ResponseListener<? super List<Integer>> sl) {
        super(311, fl, rh, sl, true, true);
    }

    @Override
    protected String getPath() {
        return "doctor/get-photo-ask-patient-setting";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
    }

    @Override
    protected List<Integer> parseObject(JSONObject response) throws JSONException {
        return parsePatientIds(response);
    }

    /**
     * A missing or non-array patientIds gives count 0 and an empty list. Otherwise the list is
     * presized to the array length and each entry is read with optInt, so a value that cannot be
     * read as an int becomes 0: for [4, "9", true] the result is [4, 9, 0].
     */
    protected List<Integer> parsePatientIds(JSONObject ja) throws JSONException {
        JSONArray jArray = ja.optJSONArray("patientIds");
        int count = jArray == null ? 0 : jArray.length();
        List<Integer> patientIds = new ArrayList<Integer>(count);
        for (int i = 0; i < count; ++i) {
            patientIds.add(jArray.optInt(i));
        }
        return patientIds;
    }
}
