/*
 * Looks up patients by one mobile number at doctor/patient/find-mobile; parseItem builds a
 * PatientRecord2 from each item object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientRecord2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Find patient by mobile.
 */
public class PatientFindMobileRequest extends BaseJsonRequest {

    private String mobile;

    public PatientFindMobileRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected String getPath() {
        return "doctor/patient/find-mobile";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The single number is wrapped in a list of objects, so mobile "x" is sent as
        // {"mobiles":[{"mobile":"x"}]}; only one entry is ever sent, although the field is a list.
        JSONArray array = new JSONArray();
        JSONObject mobile = new JSONObject();
        mobile.put("mobile", this.mobile);
        array.put(mobile);
        data.put("mobiles", array);
    }

    @Override
    protected Object parseItem(JSONObject data) throws JSONException {
        return parsePatientRecord(data);
    }

    protected PatientRecord2 parsePatientRecord(JSONObject data) throws JSONException {
        return new PatientRecord2(data);
    }
}
