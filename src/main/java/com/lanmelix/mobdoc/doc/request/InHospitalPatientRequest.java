/*
 * Fetches one in-hospital patient's details by id and builds a HospitalPatientRecord from the
 * whole reply object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.HospitalPatientRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class InHospitalPatientRequest extends BaseApiRequest<HospitalPatientRecord> {

    /**
     * Sent under the key "id".
     */
    private int patientId;

    public InHospitalPatientRequest(RequestContext fl,
                                    RequestTag rh,
                                    ResponseListener<? super HospitalPatientRecord> s, int pid) {
        super(107, fl, rh, s, true, true);
        patientId = pid;
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/get-details";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("id", patientId);
    }

    @Override
    protected HospitalPatientRecord parseObject(JSONObject response) throws JSONException {
        return parsePatientDetail(response);
    }

    /**
     * Unlike the appointment and template requests, no nested key is read here; the top-level
     * response object itself is passed to the HospitalPatientRecord constructor.
     */
    protected HospitalPatientRecord parsePatientDetail(JSONObject jo) throws JSONException {
        return new HospitalPatientRecord(jo);
    }
}
