/*
 * Fetches the in-hospital patient list with an empty body and parses each dataList entry into a
 * PatientInfo2.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientInfo2;

import org.json.JSONException;
import org.json.JSONObject;

// 获取住院患者列表
public class InHospitalPatientListRequest extends JsonListRequest<PatientInfo2> {


    public InHospitalPatientListRequest() {
        // Turns on caching and state notification in the superclass.
        super(true,true);
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {

    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/list-patient";
    }

    @Override
    protected PatientInfo2 parseItem(JSONObject json) throws JSONException {
        return parsePatient(json);
    }

    /**
     * Overridable hook for building a single patient.
     */
    protected PatientInfo2 parsePatient(JSONObject json) throws JSONException {
        return new PatientInfo2(json);
    }
}
